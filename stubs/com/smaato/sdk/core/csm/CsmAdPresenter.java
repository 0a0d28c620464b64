// Stand-in for the Smaato SDK (com.smaato.sdk): a presenter of an ad from client-side mediation.
package com.smaato.sdk.core.csm;

import com.smaato.sdk.core.ad.AdPresenter;

public interface CsmAdPresenter extends AdPresenter {

    interface Listener<P> {
        void onAdFailedToLoad(P presenter);
    }
}
