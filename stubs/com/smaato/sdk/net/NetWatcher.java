// Stand-in for the Smaato SDK (com.smaato.sdk): tells the network state.
package com.smaato.sdk.net;

import com.smaato.sdk.flow.Flow;

public interface NetWatcher {
    Flow<Object> networkState();
}
