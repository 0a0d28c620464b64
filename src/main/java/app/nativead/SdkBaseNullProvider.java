package app.nativead;

import com.smaato.sdk.inject.Provider;

public final class SdkBaseNullProvider implements Provider {
    public static final SdkBaseNullProvider INSTANCE = new SdkBaseNullProvider();

    @Override
    public final Object get() {
        // Returns the error message for a null 'sdkBase' binding.
        return "'sdkBase' provider returned null value";
    }
}
