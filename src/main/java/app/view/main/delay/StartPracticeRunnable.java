/*
 * Each run posts a fresh copy with the same view one second later, on a Handler tied to the
 * current thread's Looper. Once started, it runs again every second.
 */
package app.view.main.delay;

import android.os.Handler;

import com.telbetia.health.customview.main.StartPracticeView;

public class StartPracticeRunnable implements Runnable {
    public final StartPracticeView view;

    public StartPracticeRunnable(StartPracticeView startPracticeView) {
        view = startPracticeView;
    }

    public void run() {
        new Handler().postDelayed(new StartPracticeRunnable(view), 1000);
    }
}
