// Stand-in for the Smaato SDK (com.smaato.sdk): the main thread and a pool of background threads.
package com.smaato.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Schedulers {
    private static final ExecutorService IO = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "smaato-io");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Scheduler main() {
        return mainHandler::post;
    }

    public Scheduler io() {
        return IO::execute;
    }
}
