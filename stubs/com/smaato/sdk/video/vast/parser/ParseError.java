// Stand-in for the Smaato SDK (com.smaato.sdk): a failure while parsing a VAST element.
package com.smaato.sdk.video.vast.parser;

public final class ParseError {
    public final String elementName;
    public final Exception exception;

    private ParseError(String elementName, Exception exception) {
        this.elementName = elementName;
        this.exception = exception;
    }

    public static ParseError buildFrom(String elementName, Exception exception) {
        return new ParseError(elementName, exception);
    }
}
