/*
 * Builds the fragment's DailyComplete step totals for the last seven days, index 0 being today and
 * index 6 six days ago. Each day's total comes either from summing step records in that day's
 * window or from a single daily-steps lookup, chosen by the IS_USE_FIT_API preference. Each call
 * replaces the list rather than appending to it, and DailyCompleteClickConsumer reads it in
 * mirrored order.
 */
package app.drink.main;

import com.telbetia.health.slcmain.DailyComplete;
import com.telbetia.health.slcmain.NewMainFragment;
import app.fit.StepRecord;
import app.util.AppUtils;
import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * A callable to init daily totals.
 */
public final class DailyTotalsCallable implements Callable<Object> {

    public final NewMainFragment fragment;

    public DailyTotalsCallable(NewMainFragment fragment) {

        super();

        this.fragment = fragment;
    }

    @Override
    public final Object call() {

        DailyComplete complete = fragment.dailyComplete;
        complete.dayTotals = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            // Shifts back i days within the current year; otherwise the year-wrap branch runs,
            // e.g. on 3 January (day 3) with i = 5 the offset is -2, giving 31 - 2 = 29 December
            // of the previous year.
            if (calendar.get(Calendar.DAY_OF_YEAR) - i >= 1) {
                calendar.add(Calendar.DAY_OF_YEAR, -i);
            }
            else {
                // The day lies in December of the previous year
                int offset = calendar.get(Calendar.DAY_OF_YEAR) - i;
                calendar.add(Calendar.YEAR, -1);
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                calendar.set(Calendar.DAY_OF_MONTH,
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + offset);
            }

            float total = 0.0F;
            if (AppPrefs.getInstance().preferences.getBoolean("IS_USE_FIT_API", false)) {
                // The window runs from 00:00:00.000 to 23:59:59.999 of the day.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long startDay = calendar.getTimeInMillis();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                long endDay = calendar.getTimeInMillis();
                ArrayList<StepRecord> records = AppUtils.getStepRecords(complete.context,
                        startDay, endDay, null);
                // With no records the total stays 0.
                if (records.size() > 0) {
                    for (int j = 0; j < records.size(); j++) {
                        total += records.get(j).steps;
                    }
                }
            }
            else {
                // On this path the calendar still holds the current time of day, not midnight,
                // when passed to the daily lookup.
                total = AppUtils.getDailySteps(complete.context, calendar, null).steps;
            }
            complete.dayTotals.add(total);
        }

        return true;
    }
}
