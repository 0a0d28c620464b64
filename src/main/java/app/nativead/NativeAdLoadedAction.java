/*
 * Runs once a native ad has loaded. It sets up two subscriptions on the main thread for that ad:
 * one for state changes and one for its clicks.
 */
package app.nativead;

import com.smaato.sdk.flow.Action1;
import com.smaato.sdk.nativead.NativeAd;

import java.util.Objects;

public final class NativeAdLoadedAction implements Action1 {
    public final NativeAdPresenter presenter;
    public final NativeAd.Listener listener;

    public NativeAdLoadedAction(NativeAdPresenter nativeAdPresenter, NativeAd.Listener listener) {
        this.presenter = nativeAdPresenter;
        this.listener = listener;
    }

    @Override
    public final void invoke(Object obj) {
        NativeAd nativeAd = (NativeAd) obj;
        Objects.requireNonNull(presenter);
        // Each state change goes to NativeAdStateConsumer together with the listener and this ad,
        // and the subscription is tied to the presenter's disposables.
        nativeAd.states().state().observeOn(presenter.schedulers.main()).subscribe(new NativeAdStateConsumer(presenter, listener, nativeAd)).addTo(presenter.disposables);
        // Because the shared subject can carry other ads, the identity filter keeps only clicks on
        // this ad before NativeAdClickAction handles them.
        presenter.adSubject.subject.filter(new NativeAdEqualityPredicate(nativeAd)).observeOn(presenter.schedulers.main()).subscribe(new NativeAdClickAction(presenter, listener)).addTo(presenter.disposables);
    }
}
