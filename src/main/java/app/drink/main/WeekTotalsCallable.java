/*
 * Replaces the drink week view's weekTotals with seven daily drink sums, index 0 today and index 6
 * six days ago. Each day is walked back from now, wrapping into December of the previous year when
 * needed. It is then clamped to its 00:00:00.000 to 23:59:59.999 window, and the amounts of
 * records in that window are added. MainWaveSubscriber and WaveWeekClickConsumer read this list,
 * the first in reverse.
 */
package app.drink.main;

import com.telbetia.health.slcmain.NewMainFragment;
import com.telbetia.health.slcmain.StatisticWaveWeekView;
import app.util.AppUtils;
import app.core.health.drink.DrinkRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * A callable to init week totals.
 */
public final class WeekTotalsCallable implements Callable<Object> {

    public final NewMainFragment fragment;

    public WeekTotalsCallable(NewMainFragment fragment) {

        super();

        this.fragment = fragment;
    }

    @Override
    public final Object call() {

        StatisticWaveWeekView view = fragment.drinkWeekView;
        view.weekTotals = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            // Days before 1 January fall to the else branch, e.g. day 1 with i = 3 gives offset -2
            // and 29 December.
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
            ArrayList<DrinkRecord> records = AppUtils.getDrinkRecords(view.context,
                    startDay, endDay, null);
            // A day with no records adds 0 rather than being skipped, so the list gets seven
            // entries.
            int total = 0;
            for (int j = 0; j < records.size(); j++) {
                total += records.get(j).amount;
            }
            view.weekTotals.add(total);
        }

        return true;
    }
}
