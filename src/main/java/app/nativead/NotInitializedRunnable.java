package app.nativead;

import com.smaato.sdk.log.Logger;

public final class NotInitializedRunnable implements Runnable {
    public static final NotInitializedRunnable INSTANCE = new NotInitializedRunnable();

    @Override
    public final void run() {
        // Only logs the problem; it does not throw or stop the caller.
        Logger.e("NativeAdModule is not initialized");
    }
}
