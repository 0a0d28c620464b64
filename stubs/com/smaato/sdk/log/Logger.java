// Stand-in for the Smaato SDK (com.smaato.sdk): logs through android.util.Log.
package com.smaato.sdk.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "SmaatoSDK";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
