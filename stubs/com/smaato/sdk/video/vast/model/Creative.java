// Stand-in for the Smaato SDK (com.smaato.sdk): a VAST Creative.
package com.smaato.sdk.video.vast.model;

public final class Creative {

    /** Collects the parts as they are parsed. */
    public static final class Builder {
        private UniversalAdId universalAdId;

        public Builder setUniversalAdId(UniversalAdId universalAdId) {
            this.universalAdId = universalAdId;
            return this;
        }
    }
}
