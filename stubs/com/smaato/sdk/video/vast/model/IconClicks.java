// Stand-in for the Smaato SDK (com.smaato.sdk): the IconClicks of a VAST Icon.
package com.smaato.sdk.video.vast.model;

public final class IconClicks {

    /** Collects the parts as they are parsed. */
    public static final class Builder {
        private String iconClickThrough;

        public Builder setIconClickThrough(String iconClickThrough) {
            this.iconClickThrough = iconClickThrough;
            return this;
        }
    }
}
