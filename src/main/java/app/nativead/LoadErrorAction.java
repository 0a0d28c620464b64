package app.nativead;

import com.smaato.sdk.ad.SomaException;
import com.smaato.sdk.flow.Action1;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRequest;

/**
 * Tells the listener that the load failed, with the public error for the SDK failure type.
 */
public final class LoadErrorAction implements Action1<Throwable> {
    public final NativeAdPresenter presenter;
    public final NativeAd.Listener listener;
    public final NativeAdRequest request;

    public LoadErrorAction(NativeAdPresenter nativeAdPresenter, NativeAd.Listener listener, NativeAdRequest nativeAdRequest) {
        this.presenter = nativeAdPresenter;
        this.listener = listener;
        this.request = nativeAdRequest;
    }

    @Override
    public final void invoke(Throwable throwable) {
        NativeAdError error = null;
        if (throwable instanceof SomaException) {
            error = NativeAdPresenter.errorMap.get(((SomaException) throwable).type);
        }
        // Failures without a mapped type are reported as no ad available.
        this.listener.onAdFailedToLoad(this.request, error != null ? error : NativeAdError.NO_AD_AVAILABLE);
    }
}
