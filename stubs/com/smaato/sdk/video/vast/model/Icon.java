// Stand-in for the Smaato SDK (com.smaato.sdk): a VAST Icon.
package com.smaato.sdk.video.vast.model;

public final class Icon {

    /** Collects the parts as they are parsed. */
    public static final class Builder {
        private IconClicks iconClicks;

        public Builder setIconClicks(IconClicks iconClicks) {
            this.iconClicks = iconClicks;
            return this;
        }
    }
}
