// Stand-in for Google Mobile Ads (AdMob, 19.x API): UnifiedNativeAd, the loaded native ad type, and its
// loaded-callback interface. The stand-in never loads one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
