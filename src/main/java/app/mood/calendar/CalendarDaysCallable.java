/*
 * Gathers the moods of each day in the month held by the given calendar. The result is a list
 * indexed by day minus one, the shape that CalendarMoodSubscriber copies into the adapter's
 * moodsByDay.
 */
package app.mood.calendar;

import com.telbetia.mood.calendar.MonthCalendarView;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

public final class CalendarDaysCallable implements Callable {

    public final MonthCalendarView calendarView;
    public final Calendar calendar;

    public CalendarDaysCallable(MonthCalendarView calendarView, Calendar calendar) {
        this.calendarView = calendarView;
        this.calendar = calendar;
    }

    @Override
    public final Object call() {
        ArrayList list = new ArrayList<>();
        // The calendar is changed in place and is left on the month's last day. The bound stays
        // the month's length on each pass, so April gives 30 passes.
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            list.add(AppUtils.getMoodsOfDay(calendarView.context, calendar, null));
        }
        return list;
    }
}
