// Stand-in for the Smaato SDK (com.smaato.sdk): a VAST Companion ad.
package com.smaato.sdk.video.vast.model;

import java.util.List;

public final class Companion {

    /** Collects the parts as they are parsed. */
    public static final class Builder {
        /**
         * The fields are only stored and never read; this stub has no build(), unlike the SDK
         * builder, which creates a Companion.
         */
        private AdParameters adParameters;
        private String altText;
        private String companionClickThrough;
        private List<?> trackingEvents;

        public Builder setAdParameters(AdParameters adParameters) {
            this.adParameters = adParameters;
            return this;
        }

        public Builder setAltText(String altText) {
            this.altText = altText;
            return this;
        }

        public Builder setCompanionClickThrough(String companionClickThrough) {
            this.companionClickThrough = companionClickThrough;
            return this;
        }

        public Builder setTrackingEvents(List<?> trackingEvents) {
            this.trackingEvents = trackingEvents;
            return this;
        }
    }
}
