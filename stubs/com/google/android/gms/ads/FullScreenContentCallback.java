// Stand-in for Google Mobile Ads (AdMob, 19.x API): FullScreenContentCallback, the base class of the
// callbacks of a shown full-screen ad. The stand-in never shows one, so it has no callback to make.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
}
