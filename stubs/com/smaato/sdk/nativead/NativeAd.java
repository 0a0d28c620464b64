// Stand-in for the Smaato SDK (com.smaato.sdk): a loaded native ad. None is ever served here.
package com.smaato.sdk.nativead;

import com.smaato.sdk.flow.Flow;

import app.nativead.NativeAdResponse;

public interface NativeAd {
    States states();

    NativeAdResponse response();

    /** The states the ad goes through. */
    interface States {
        Flow<State> state();
    }

    enum State {
        LOADED,
        IMPRESSED,
        TTL_EXPIRED
    }

    interface Listener {
        void onAdLoaded(NativeAd nativeAd);

        void onAdImpressed(NativeAd nativeAd);

        void onTTLExpired(NativeAd nativeAd);

        void onAdClicked(NativeAd nativeAd);

        void onAdFailedToLoad(NativeAdRequest request, NativeAdError error);
    }
}
