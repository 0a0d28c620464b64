/*
 * Gives a consumer a ParseError for a required child that was not found. The error is built from
 * the parent element name and a VastElementMissingException that names the missing child. For
 * example, a reporter built with Icon and StaticResource reports a missing StaticResource under
 * Icon.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.exceptions.VastElementMissingException;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

public final class MissingElementErrorReporter implements Consumer {
    public final String elementName;
    public final String missingElementName;

    @Override
    public final void accept(Object obj) {
        Consumer consumer = (Consumer) obj;
        consumer.accept(ParseError.buildFrom(elementName, new VastElementMissingException(missingElementName)));
    }

    public MissingElementErrorReporter(String elementName, String missingElementName) {
        this.elementName = elementName;
        this.missingElementName = missingElementName;
    }
}
