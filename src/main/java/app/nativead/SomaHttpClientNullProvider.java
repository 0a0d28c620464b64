package app.nativead;

import com.smaato.sdk.inject.Provider;

public final class SomaHttpClientNullProvider implements Provider {
    public static final SomaHttpClientNullProvider INSTANCE = new SomaHttpClientNullProvider();

    @Override
    public final Object get() {
        // Returns the message text for a null binding, not an HTTP client.
        return "com.smaato.sdk.nativead.NativeAdComponent.Bindings.somaHttpClient(com.smaato.sdk.SdkBase) returned null value";
    }
}
