// Stand-in for Google Mobile Ads (AdMob, 19.x API): MobileAds. Nothing is started; no ad is ever served here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
