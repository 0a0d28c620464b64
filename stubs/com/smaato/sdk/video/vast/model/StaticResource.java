// Stand-in for the Smaato SDK (com.smaato.sdk): a VAST StaticResource and its creative types.
package com.smaato.sdk.video.vast.model;

public final class StaticResource {

    /** The kinds of creative a StaticResource can hold, told by its MIME type (VAST creativeType). */
    public enum CreativeType {
        IMAGE,
        JAVASCRIPT;

        /** The kind for the MIME type, or null for any other type. */
        public static CreativeType parse(String mimeType) {
            if (mimeType == null) {
                return null;
            }
            String type = mimeType.trim().toLowerCase(java.util.Locale.ROOT);
            if (type.startsWith("image/")) {
                return IMAGE;
            }
            if (type.equals("application/javascript") || type.equals("application/x-javascript")) {
                return JAVASCRIPT;
            }
            return null;
        }
    }
}
