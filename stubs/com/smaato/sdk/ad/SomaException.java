// Stand-in for the Smaato SDK (com.smaato.sdk): a failed ad request, with the kind of failure.
package com.smaato.sdk.ad;

public class SomaException extends RuntimeException {
    public final Type type;

    public SomaException(Type type, String message) {
        super(message);
        this.type = type;
    }

    public enum Type {
        NO_CONTENT,
        BAD_REQUEST,
        BAD_RESPONSE,
        NETWORK_ERROR
    }
}
