// Stand-in for the Smaato SDK (com.smaato.sdk): a VAST Ad.
package com.smaato.sdk.video.vast.model;

public final class Ad {

    /** Collects the parts as they are parsed. */
    public static final class Builder {
        private InLine inLine;
        private Wrapper wrapper;

        public Builder setInLine(InLine inLine) {
            this.inLine = inLine;
            return this;
        }

        public Builder setWrapper(Wrapper wrapper) {
            this.wrapper = wrapper;
            return this;
        }
    }
}
