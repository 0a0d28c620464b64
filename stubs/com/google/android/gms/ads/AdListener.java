// Stand-in for Google Mobile Ads (AdMob, 19.x API): AdListener, a base class whose callbacks do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
