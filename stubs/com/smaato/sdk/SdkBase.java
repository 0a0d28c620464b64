// Stand-in for the Smaato SDK (com.smaato.sdk): what the SDK modules share.
package com.smaato.sdk;

import android.content.Context;

import com.smaato.sdk.net.NetWatcher;

public interface SdkBase {
    NetWatcher netWatcher();

    Context context();
}
