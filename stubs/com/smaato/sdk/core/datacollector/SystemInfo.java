// Stand-in for the Smaato SDK (com.smaato.sdk): device information.
package com.smaato.sdk.core.datacollector;

public interface SystemInfo {
    String getUserAgent();
}
