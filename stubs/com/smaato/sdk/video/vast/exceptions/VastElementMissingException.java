// Stand-in for the Smaato SDK (com.smaato.sdk): a required VAST element is missing.
package com.smaato.sdk.video.vast.exceptions;

public class VastElementMissingException extends Exception {

    public VastElementMissingException(String elementName) {
        super(elementName);
    }
}
