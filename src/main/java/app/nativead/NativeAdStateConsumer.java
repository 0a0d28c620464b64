/*
 * Turns each NativeAd.State emitted for one loaded ad into the matching listener callback. Every
 * callback is given the ad fixed at construction, not anything taken from the emitted value.
 */
package app.nativead;

import com.smaato.sdk.flow.Action1;
import com.smaato.sdk.nativead.NativeAd;

/**
 * Receives the state changes of a loaded ad and passes each on to the listener.
 */
public final class NativeAdStateConsumer implements Action1<Object> {
    public final NativeAdPresenter presenter;
    public final NativeAd.Listener listener;
    public final NativeAd nativeAd;

    public NativeAdStateConsumer(NativeAdPresenter nativeAdPresenter, NativeAd.Listener listener, NativeAd nativeAd) {
        this.presenter = nativeAdPresenter;
        this.listener = listener;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void invoke(Object state) {
        // A value of another type throws ClassCastException, and a null state throws
        // NullPointerException at the switch. Any state not listed below triggers no callback.
        switch ((NativeAd.State) state) {
            case LOADED:
                this.listener.onAdLoaded(this.nativeAd);
                break;
            case IMPRESSED:
                this.listener.onAdImpressed(this.nativeAd);
                break;
            case TTL_EXPIRED:
                this.listener.onTTLExpired(this.nativeAd);
                break;
        }
    }
}
