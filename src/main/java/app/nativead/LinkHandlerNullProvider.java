/*
 * Shared Provider whose get returns a fixed message string naming the linkHandler binding.
 */
package app.nativead;

import com.smaato.sdk.inject.Provider;

public final class LinkHandlerNullProvider implements Provider {
    public static final LinkHandlerNullProvider INSTANCE = new LinkHandlerNullProvider();

    @Override
    public final Object get() {
        // The result is this message string, not a LinkHandler.
        return "com.smaato.sdk.nativead.NativeAdComponent.Bindings.linkHandler(com.smaato.sdk.SdkBase) returned null value";
    }
}
