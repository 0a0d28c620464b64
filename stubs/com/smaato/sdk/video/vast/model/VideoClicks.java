// Stand-in for the Smaato SDK (com.smaato.sdk): the VideoClicks of a VAST Linear creative.
package com.smaato.sdk.video.vast.model;

public final class VideoClicks {

    /** Collects the parts as they are parsed. */
    public static final class Builder {
        private VastBeacon clickThrough;

        public Builder setClickThrough(VastBeacon clickThrough) {
            this.clickThrough = clickThrough;
            return this;
        }
    }
}
