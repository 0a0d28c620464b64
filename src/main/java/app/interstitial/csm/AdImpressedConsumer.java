/*
 * Tells one CSM interstitial listener that an impression happened, passing the presenter given at
 * construction, so each listener in a collection can be notified in turn.
 */
package app.interstitial.csm;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenter;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenterImpl;

public final class AdImpressedConsumer implements Consumer {
    public final InterstitialCsmAdPresenterImpl presenter;

    public AdImpressedConsumer(InterstitialCsmAdPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        // Any listener that is not an InterstitialCsmAdPresenter.Listener makes this cast throw
        // ClassCastException.
        AdPresenter.Listener listener = (InterstitialCsmAdPresenter.Listener) obj;
        listener.onAdImpressed(this.presenter);
    }
}
