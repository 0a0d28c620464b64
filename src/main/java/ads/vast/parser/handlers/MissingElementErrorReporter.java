package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.exceptions.VastElementMissingException;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

/**
 * Given an error sink, reports that a required child is absent. The error is filed under the
 * parent element name. The missing child's name is carried in a VastElementMissingException.
 */
public final class MissingElementErrorReporter implements Consumer {
    public final String elementName;
    public final String missingElementName;

    @Override
    public final void accept(Object obj) {
        String str = this.elementName;
        String str2 = this.missingElementName;
        Consumer consumer = (Consumer) obj;
        consumer.accept(ParseError.buildFrom(str, new VastElementMissingException(str2)));
    }

    public MissingElementErrorReporter(String str, String str2) {
        this.elementName = str;
        this.missingElementName = str2;
    }
}
