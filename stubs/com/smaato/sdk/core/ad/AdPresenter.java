// Stand-in for the Smaato SDK (com.smaato.sdk): presents one loaded ad.
package com.smaato.sdk.core.ad;

public interface AdPresenter {

    interface Listener<P> {
        void onAdClicked(P presenter);

        void onAdImpressed(P presenter);

        void onTTLExpired(P presenter);
    }
}
