/*
 * Tells one CSM listener that the ad failed to load, passing the presenter given at construction,
 * so each listener in a collection can be notified in turn.
 */
package app.interstitial.csm;

import com.smaato.sdk.core.csm.CsmAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenterImpl;

public final class AdFailedToLoadConsumer implements Consumer {
    public final InterstitialCsmAdPresenterImpl presenter;

    public AdFailedToLoadConsumer(InterstitialCsmAdPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        // Any object that is not a CsmAdPresenter.Listener makes this cast throw
        // ClassCastException.
        CsmAdPresenter.Listener listener = (CsmAdPresenter.Listener) obj;
        listener.onAdFailedToLoad(this.presenter);
    }
}
