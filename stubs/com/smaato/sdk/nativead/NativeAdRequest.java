// Stand-in for the Smaato SDK (com.smaato.sdk): a request for a native ad.
package com.smaato.sdk.nativead;

public interface NativeAdRequest {
    /** True when the image assets are to keep their URLs instead of being downloaded. */
    boolean shouldReturnUrlsForImageAssets();
}
