// Stand-in for the Smaato SDK (com.smaato.sdk): gives the device information.
package com.smaato.sdk.core.datacollector;

public interface DataCollector {
    SystemInfo getSystemInfo();
}
