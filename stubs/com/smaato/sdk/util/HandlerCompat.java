// Stand-in for the Smaato SDK (com.smaato.sdk): makes handlers.
package com.smaato.sdk.util;

import android.os.Handler;
import android.os.Looper;

public final class HandlerCompat {

    public static Handler create(Looper looper) {
        return new Handler(looper);
    }
}
