// Stand-in for the Smaato SDK (com.smaato.sdk): presents an interstitial ad from client-side
// mediation.
package com.smaato.sdk.interstitial.csm;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.csm.CsmAdPresenter;

public interface InterstitialCsmAdPresenter extends InterstitialAdPresenter, CsmAdPresenter {

    interface Listener extends AdPresenter.Listener<InterstitialCsmAdPresenter>,
            CsmAdPresenter.Listener<InterstitialCsmAdPresenter> {
    }
}
