// Stand-in for the Smaato SDK (com.smaato.sdk): tells when a loaded ad has expired.
package com.smaato.sdk.ad;

public interface ExpirationChecker {
}
