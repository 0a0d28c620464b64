/*
 * Observes on the main thread, replacing the calendar adapter's per-day mood lists with the list
 * it receives and redrawing the grid.
 */
package app.mood.calendar;

import com.telbetia.mood.calendar.MonthCalendarView;

import java.util.ArrayList;

import io.reactivex.observers.DisposableObserver;

public class CalendarMoodSubscriber extends DisposableObserver<Object> {

    public final MonthCalendarView calendarView;

    public CalendarMoodSubscriber(MonthCalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onNext(Object any) {
        // The value must be a list of per-day mood lists with day 1 first. Errors are ignored, so
        // the grid keeps its old data if loading fails.
        ArrayList arrayList = (ArrayList) any;
        CalendarGridAdapter adapter = calendarView.adapter;
        adapter.moodsByDay.clear();
        adapter.moodsByDay.addAll(arrayList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
