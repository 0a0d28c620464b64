/*
 * Gives one ParseError, built from a stored element name and exception, to whatever consumer is
 * passed to accept. Because the fields are fixed, the same instance can report the same error to
 * several consumers.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

public final class ParseErrorReporter implements Consumer {
    public final String elementName;
    public final Exception exception;

    @Override
    public final void accept(Object obj) {
        Consumer consumer = (Consumer) obj;
        consumer.accept(ParseError.buildFrom(elementName, exception));
    }

    public ParseErrorReporter(String elementName, Exception exception) {
        this.elementName = elementName;
        this.exception = exception;
    }
}
