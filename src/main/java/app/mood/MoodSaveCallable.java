/*
 * Does the background work of MoodFragment's refresh by loading the current week into the mood
 * chart, then returns true so that MoodSubscriber updates the chart.
 */
package app.mood;

import java.util.Calendar;
import java.util.concurrent.Callable;

public final class MoodSaveCallable implements Callable {

    public final MoodFragment fragment;

    public MoodSaveCallable(MoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() {
        fragment.moodChart.loadWeek(Calendar.getInstance());
        return true;
    }
}
