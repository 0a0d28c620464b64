// Stand-in for the Smaato SDK (com.smaato.sdk): a VAST ad Verification.
package com.smaato.sdk.video.vast.model;

public final class Verification {

    /** Collects the parts as they are parsed. */
    public static final class Builder {
        private String verificationParameters;
        private ViewableImpression viewableImpression;

        public Builder setVerificationParameters(String verificationParameters) {
            this.verificationParameters = verificationParameters;
            return this;
        }

        public Builder setViewableImpression(ViewableImpression viewableImpression) {
            this.viewableImpression = viewableImpression;
            return this;
        }
    }
}
