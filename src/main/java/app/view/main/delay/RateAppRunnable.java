/*
 * Each run schedules a new copy holding the same view one second later. It posts on a Handler
 * bound to the running thread's Looper, so it repeats every second.
 */
package app.view.main.delay;

import android.os.Handler;

import com.telbetia.health.customview.main.RateAppView;

public class RateAppRunnable implements Runnable {
    public final RateAppView view;

    public RateAppRunnable(RateAppView rateAppView) {
        view = rateAppView;
    }

    public void run() {
        new Handler().postDelayed(new RateAppRunnable(view), 1000);
    }
}
