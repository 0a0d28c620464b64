/*
 * Shared Provider whose get returns a fixed message string naming the expirationChecker binding.
 */
package app.nativead;

import com.smaato.sdk.inject.Provider;

public final class ExpirationCheckerNullProvider implements Provider {
    public static final ExpirationCheckerNullProvider INSTANCE = new ExpirationCheckerNullProvider();

    @Override
    public final Object get() {
        // The result is this message string, not an ExpirationChecker.
        return "com.smaato.sdk.nativead.NativeAdComponent.Bindings.expirationChecker(com.smaato.sdk.SdkBase) returned null value";
    }
}
