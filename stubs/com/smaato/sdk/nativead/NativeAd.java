// Stand-in for the Smaato SDK (com.smaato.sdk): a loaded native ad. None is ever served here.
package com.smaato.sdk.nativead;

import com.smaato.sdk.flow.Flow;

import app.nativead.NativeAdResponse;

public interface NativeAd {
    States states();

    NativeAdResponse response();

    /** The states the ad goes through. */
    interface States {
        Flow<Object> state();
    }

    interface Listener {
        void onAdClicked(NativeAd nativeAd);

        void onAdFailedToLoad(NativeAdRequest request, NativeAdError error);
    }
}
