// Stand-in for the Smaato SDK (com.smaato.sdk): one HTTP call.
package com.smaato.sdk.net;

public interface Call {

    /** Makes calls. */
    interface Factory {
    }
}
