package app.nativead;

import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdRequest;
import com.smaato.sdk.sys.Lifecycle;

/**
 * Starts native ad loads through the component of the native ad module.
 */
public class NativeAdLoader {
    /**
     * Null until the native ad module sets it up.
     */
    public static NativeAdComponent component;

    public void loadAd(Lifecycle lifecycle, NativeAdRequest request, NativeAd.Listener listener) {
        if (component != null) {
            new NativeAdPresenterSubscriber(lifecycle, request, listener).accept(component);
        } else {
            NotInitializedRunnable.INSTANCE.run();
        }
    }
}
