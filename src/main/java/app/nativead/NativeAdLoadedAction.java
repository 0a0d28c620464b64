package app.nativead;

import com.smaato.sdk.flow.Action1;
import com.smaato.sdk.nativead.NativeAd;

import java.util.Objects;

/**
 * Runs once an ad has loaded. It subscribes to the ad's state changes and to its clicks.
 */
public final class NativeAdLoadedAction implements Action1 {
    public final NativeAdPresenter presenter;
    public final NativeAd.Listener listener;

    public NativeAdLoadedAction(NativeAdPresenter nativeAdPresenter, NativeAd.Listener listener) {
        this.presenter = nativeAdPresenter;
        this.listener = listener;
    }

    @Override
    public final void invoke(Object obj) {
        NativeAdPresenter nativeAdPresenter = this.presenter;
        NativeAd.Listener listener = this.listener;
        NativeAd nativeAd = (NativeAd) obj;
        Objects.requireNonNull(nativeAdPresenter);
        // State changes reach the listener on the main scheduler. The subscription ends when the
        // presenter's disposables are disposed.
        nativeAd.states().state().observeOn(nativeAdPresenter.schedulers.main()).subscribe(new NativeAdStateConsumer(nativeAdPresenter, listener, nativeAd)).addTo(nativeAdPresenter.disposables);
        // The click subject is shared, so the filter passes only emissions of this ad to the click
        // handler.
        nativeAdPresenter.adSubject.subject.filter(new NativeAdEqualityPredicate(nativeAd)).observeOn(nativeAdPresenter.schedulers.main()).subscribe(new NativeAdClickAction(nativeAdPresenter, listener)).addTo(nativeAdPresenter.disposables);
    }
}
