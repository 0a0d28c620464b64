// Stand-in for the Smaato SDK (com.smaato.sdk): why a native ad did not load.
package com.smaato.sdk.nativead;

public enum NativeAdError {
    NO_AD_AVAILABLE,
    INVALID_REQUEST,
    INTERNAL_ERROR,
    NETWORK_ERROR
}
