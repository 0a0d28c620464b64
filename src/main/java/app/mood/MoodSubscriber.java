/*
 * Observes MoodSaveCallable's result on the main thread. A true value updates the mood chart, and
 * the month calendar is refreshed when the stream ends, whether it ends normally or with an error.
 */
package app.mood;

import io.reactivex.observers.DisposableObserver;

public class MoodSubscriber extends DisposableObserver<Object> {

    public final MoodFragment fragment;

    public MoodSubscriber(MoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object any) {
        if ((boolean) any) {
            fragment.moodChart.updateChart(false);
        }
    }

    @Override
    public void onError(Throwable e) {
        // An error from loading the week is not reported, but the calendar still refreshes.
        fragment.monthCalendarView.refresh();
    }

    @Override
    public void onComplete() {
        fragment.monthCalendarView.refresh();
    }
}
