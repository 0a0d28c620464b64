// Stand-in for the Smaato SDK (com.smaato.sdk): the formats of an ad; no caller names one.
package com.smaato.sdk.core.ad;

public enum AdFormat {
}
