// Stand-in for the Smaato SDK (com.smaato.sdk): reads VAST elements from an XmlPullParser. No
// element parsers are registered here, so parseClass reports a parse error for every element.
package com.smaato.sdk.video.vast.parser;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.fi.NonNullConsumer;

import org.xmlpull.v1.XmlPullParser;

import java.util.Collections;
import java.util.List;

public class RegistryXmlParser {
    private final XmlPullParser xml;

    public RegistryXmlParser(XmlPullParser xml) {
        this.xml = xml;
    }

    public <R> RegistryXmlParser parseClass(String elementName, NonNullConsumer<ParseResult<R>> consumer) {
        Exception error = new Exception("No parser registered for " + elementName);
        List<ParseError> errors = Collections.singletonList(ParseError.buildFrom(elementName, error));
        consumer.accept(new ParseResult<>(null, errors));
        return this;
    }

    /** Reads the text of the current element; a failure goes to onError instead. */
    public RegistryXmlParser parseString(Consumer<String> onValue, Consumer<Exception> onError) {
        String text;
        try {
            text = xml.nextText();
        } catch (Exception e) {
            onError.accept(e);
            return this;
        }
        onValue.accept(text);
        return this;
    }
}
