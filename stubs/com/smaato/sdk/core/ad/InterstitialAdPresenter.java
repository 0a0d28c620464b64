// Stand-in for the Smaato SDK (com.smaato.sdk): presents an interstitial ad.
package com.smaato.sdk.core.ad;

public interface InterstitialAdPresenter extends AdPresenter {
}
