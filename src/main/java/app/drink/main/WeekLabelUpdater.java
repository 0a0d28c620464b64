/*
 * Writes the weekday name onto each of the seven day views in the daily-complete strip. It pairs
 * day offset i, today being 0, with the view AnimatorUtils.getFromEnd returns for weekViews, 1 and
 * i. Each label is child 2 of its ConstraintLayout, the same child DailyCompleteClickConsumer
 * recolors on a tap.
 */
package app.drink.main;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.health.R;
import com.telbetia.health.slcmain.DailyComplete;
import com.telbetia.health.theme.TextViewTheme;
import app.common.util.view.AnimatorUtils;

import java.util.Calendar;

/**
 * A runnable to update labels for items day of week.
 */
public class WeekLabelUpdater implements Runnable {

    public final DailyComplete dailyComplete;

    public WeekLabelUpdater(DailyComplete dailyComplete) {

        super();

        this.dailyComplete = dailyComplete;
    }

    @Override
    public void run() {

        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            // Same date walk as DailyTotalsCallable: on 2 January with i = 4, day 2 - 4 = -2 is
            // below 1, so the result is 31 - 2 = 29 December of the previous year.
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

            int labelRes;
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    labelRes = R.string.sunday;
                    break;
                case Calendar.MONDAY:
                    labelRes = R.string.monday;
                    break;
                case Calendar.TUESDAY:
                    labelRes = R.string.tuesday;
                    break;
                case Calendar.WEDNESDAY:
                    labelRes = R.string.wednesday;
                    break;
                case Calendar.THURSDAY:
                    labelRes = R.string.thursday;
                    break;
                case Calendar.FRIDAY:
                    labelRes = R.string.friday;
                    break;
                case Calendar.SATURDAY:
                    labelRes = R.string.saturday;
                    break;
                default:
                    // A DAY_OF_WEEK outside Sunday to Saturday leaves that label untouched.
                    continue;
            }

            TextView label = (TextViewTheme) ((ConstraintLayout) AnimatorUtils.getFromEnd(
                    dailyComplete.weekViews, 1, i)).getChildAt(2);
            // The string is resolved through the strip's context, so the text follows the current
            // locale.
            label.setText(dailyComplete.context.getResources().getString(labelRes));
        }
    }
}
