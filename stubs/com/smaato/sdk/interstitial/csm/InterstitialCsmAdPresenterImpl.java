// Stand-in for the Smaato SDK (com.smaato.sdk): the interstitial CSM presenter; it holds no ad.
package com.smaato.sdk.interstitial.csm;

public class InterstitialCsmAdPresenterImpl implements InterstitialCsmAdPresenter {
}
