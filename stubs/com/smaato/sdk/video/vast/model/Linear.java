// Stand-in for the Smaato SDK (com.smaato.sdk): a VAST Linear creative.
package com.smaato.sdk.video.vast.model;

import java.util.List;

public final class Linear {

    /** Collects the parts as they are parsed. */
    public static final class Builder {
        /**
         * The fields are only stored and never read; this stub has no build(), unlike the SDK
         * builder, which creates a Linear.
         */
        private AdParameters adParameters;
        private List<Icon> icons;
        private List<?> trackingEvents;
        private VideoClicks videoClicks;
        private List<?> mediaFiles;

        public Builder setAdParameters(AdParameters adParameters) {
            this.adParameters = adParameters;
            return this;
        }

        public Builder setIcons(List<Icon> icons) {
            this.icons = icons;
            return this;
        }

        public Builder setTrackingEvents(List<?> trackingEvents) {
            this.trackingEvents = trackingEvents;
            return this;
        }

        public Builder setVideoClicks(VideoClicks videoClicks) {
            this.videoClicks = videoClicks;
            return this;
        }

        public Builder setMediaFiles(List<?> mediaFiles) {
            this.mediaFiles = mediaFiles;
            return this;
        }
    }
}
