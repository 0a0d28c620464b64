/*
 * Shared Provider whose get returns a fixed message string naming the nativeAdIdling provider.
 */
package app.nativead;

import com.smaato.sdk.inject.Provider;

public final class NativeAdIdlingNullProvider implements Provider {
    public static final NativeAdIdlingNullProvider INSTANCE = new NativeAdIdlingNullProvider();

    @Override
    public final Object get() {
        return "'nativeAdIdling' provider returned null value";
    }
}
