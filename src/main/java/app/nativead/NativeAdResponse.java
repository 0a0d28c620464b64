package app.nativead;

import com.smaato.sdk.nativead.NativeAdAssets;

/**
 * A decoded native ad: its assets and its click info.
 */
public abstract class NativeAdResponse {

    public abstract NativeAdAssets assets();

    public abstract NativeAdClickInfo clickInfo();

    public abstract Builder toBuilder();

    public abstract static class Builder {

        public abstract Builder assets(NativeAdAssets assets);

        public abstract NativeAdResponse build();
    }
}
