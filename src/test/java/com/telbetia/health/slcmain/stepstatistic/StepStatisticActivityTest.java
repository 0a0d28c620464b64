/*
 * Opens the step statistics screen from the home step card after saving step samples for chosen
 * days and hours. It then checks the history list, the twelve-month bar chart, the hourly day
 * chart and the month calendar. The calendar and the month chart move together. A bar tap, a back
 * arrow or a quick swipe changes the calendar's month, and the calendar updates the chart's
 * selected bar. `touch` builds a down/up pair, which is a tap when both x values match and a swipe
 * otherwise. `back` gets past the calendar's tap guard.
 */
package com.telbetia.health.slcmain.stepstatistic;

import static com.telbetia.health.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.BarEntry;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.MainScreen;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.health.chart.ChartCustomDay;
import com.telbetia.health.customview.calendar.MonthCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.fit.StepSample;
import app.util.AppUtils;

/**
 * The runner's application is StepApp, so the tests can cast RuntimeEnvironment.getApplication()
 * to it for saving samples.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StepApp.class)
public class StepStatisticActivityTest {
    @Rule
    public MainScreen screen = new MainScreen();

    /** Opens the screen from the home step card. */
    private static StepStatisticActivity open() {
        // The screen is reached the way a user reaches it: a tap on the home step card, then
        // building the activity from the intent that tap started.
        MainActivityStep main = MainScreen.start();
        main.mainFragment.getView().findViewById(R.id.step_layout).performClick();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(StepStatisticActivity.class.getName(), opened.getComponent().getClassName());
        StepStatisticActivity stats = Robolectric.buildActivity(StepStatisticActivity.class, opened).setup().get();
        idle(1000);
        return stats;
    }

    /**
     * Sends a down event at fromX and an up event at toX 50 ms later, both at y = 5. Equal x
     * values make a tap; 600 to 10 makes a fast left swipe. It then idles 600 ms so posted work
     * runs.
     */
    private static void touch(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 5, 0));
        idle(600);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredDaysInListAndMonthChart() {
        StepApp app = (StepApp) RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        AppUtils.saveStep(app, new StepSample(4321f, 1), yesterday);
        Calendar lastMonth = Calendar.getInstance();
        // Setting the 15th before stepping back a month keeps the sample well inside the previous
        // month, whatever today's date is.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        AppUtils.saveStep(app, new StepSample(1000f, 1), lastMonth);
        StepStatisticActivity stats = open();

        RecyclerView list = stats.findViewById(R.id.step_history_list);
        // Measuring and laying out the list at a fixed size makes it bind its rows;
        // findViewHolderForAdapterPosition returns null for rows never laid out.
        list.measure(1080, 5000);
        list.layout(0, 0, 1080, 5000);
        // Seven rows, with today in row 0 and yesterday in row 1.
        assertEquals(7, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(stats.getString(R.string.today), text(list.findViewHolderForAdapterPosition(0).itemView, R.id.date_time_training));
        assertEquals("4321  steps", text(second, R.id.step_value));
        // 4321 / 25 = 172.84, shown as 172 kcal.
        assertEquals("172 kcal", text(second, R.id.kcal_value));
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(yesterday.getTime()), text(second, R.id.date_time_training));

        // Twelve months, the current one last; yesterday may fall in last month.
        boolean yesterdayThisMonth = yesterday.get(Calendar.MONTH) == now.get(Calendar.MONTH);
        // Index 11 is the current month and index 10 the previous one. When today is the 1st,
        // yesterday falls last month, so the current total is 0 and the previous total is 1000 +
        // 4321 = 5321.
        assertEquals(yesterdayThisMonth ? 4321f : 0f, stats.monthChart.monthTotals.get(11), 0f);
        assertEquals(yesterdayThisMonth ? 1000f : 5321f, stats.monthChart.monthTotals.get(10), 0f);
        // Every second bar is labelled, two months apart, ending with the current month.
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Labels sit on the odd indexes 11, 9, …, 1, in the cell's child 2, stepping back two
        // months each time from the first of the current month.
        for (int i = 11; i >= 1; i -= 2) {
            assertEquals(new SimpleDateFormat("MMM").format(month.getTime()),
                    ((TextView) stats.monthChart.monthItems.get(i).getChildAt(2)).getText());
            month.add(Calendar.MONTH, -2);
        }
    }

    @Test
    public void dayChartHoldsTodaysHourRows() {
        StepApp app = (StepApp) RuntimeEnvironment.getApplication();
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.HOUR_OF_DAY, 3);
        AppUtils.saveStep(app, new StepSample(120f, 0), hour);
        hour.set(Calendar.HOUR_OF_DAY, 17);
        AppUtils.saveStep(app, new StepSample(455f, 0), hour);
        ChartCustomDay chart = open().findViewById(R.id.step_chart_day);

        // The first dataset's entries are read through reflection. Each bar's x is an hour from 0
        // to 23, and only hours 3 and 17 carry steps.
        List<BarEntry> bars = ReflectionHelpers.getField(chart.barChart.getData().getDataSetByIndex(0), "values");
        assertEquals(24, bars.size());
        for (BarEntry bar : bars) {
            float x = ReflectionHelpers.getField(bar, "x");
            assertEquals(x == 3 ? 120f : x == 17 ? 455f : 0f, (float) ReflectionHelpers.getField(bar, "y"), 0f);
        }
    }

    /** A tap on the back arrow once the calendar's 500 ms tap guard (real time) has passed. */
    private static void back(MonthCalendarView calendar) {
        // Idling moves only the looper clock, so the guard's timestamp is zeroed to let the next
        // tap through.
        calendar.lastClickTime = 0;
        // The left arrow stops being clickable at the oldest month, so extra calls only idle.
        if (calendar.titleContainerLeft.isClickable()) {
            calendar.titleContainerLeft.performClick();
        }
        idle(600);
    }

    @Test
    public void arrowsBarsAndSwipesSwitchMonthsWithinTwelve() {
        StepStatisticActivity stats = open();
        MonthCalendarView calendar = stats.monthCalendarView;
        Calendar now = Calendar.getInstance();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The first day's column is (DAY_OF_WEEK + 5) % 7, so weeks start on Monday. Monday (2)
        // gives 0 and Sunday (1) gives 6.
        assertEquals((first.get(Calendar.DAY_OF_WEEK) + 5) % 7, calendar.dayAdapter.startOffset);
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.dayAdapter.dayCount);
        // The current month is the newest one, so its right arrow is not clickable.
        assertFalse(calendar.titleContainerRight.isClickable());

        // A tap on last month's bar makes it the calendar's month: days, title and arrows.
        touch(stats.monthChart.monthItems.get(10), 5, 5);
        Calendar previous = (Calendar) first.clone();
        previous.add(Calendar.MONTH, -1);
        assertEquals(previous.get(Calendar.MONTH), calendar.dayAdapter.displayMonth);
        assertEquals(previous.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.dayAdapter.dayCount);
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(previous.getTime()),
                ((TextView) calendar.titleContainerLeft.getChildAt(1)).getText().toString());

        back(calendar);
        previous.add(Calendar.MONTH, -1);
        assertEquals(previous.get(Calendar.MONTH), calendar.dayAdapter.displayMonth);
        // The back arrow also moves the chart's selection, here from bar 10 to bar 9.
        assertEquals(9, stats.monthChart.selectedMonth);

        // A tap on a bar shows that month in the calendar.
        View bar = stats.monthChart.monthItems.get(7);
        touch(bar, 5, 5);
        // Each bar's tag holds its Calendar.MONTH number.
        assertEquals(Integer.parseInt(bar.getTag().toString()), calendar.dayAdapter.displayMonth);

        // A quick swipe to the left on the days steps to the next month.
        calendar.lastClickTime = 0;
        // A swipe of 590 px to the left in 50 ms moves one month forward, to bar 8.
        touch(calendar.gridDays, 600, 10);
        assertEquals(Integer.parseInt(stats.monthChart.monthItems.get(8).getTag().toString()), calendar.dayAdapter.displayMonth);
        assertEquals(8, stats.monthChart.selectedMonth);

        // Back no further than the twelfth month.
        for (int i = 0; i < 12; i++) {
            back(calendar);
        }
        // The oldest of the twelve months is bar 0, the current month + 1 a year back. For
        // example, with June (5) as the current month it is July (6).
        assertEquals((now.get(Calendar.MONTH) + 1) % 12, calendar.dayAdapter.displayMonth);
        assertEquals(0, stats.monthChart.selectedMonth);
        assertFalse(calendar.titleContainerLeft.isClickable());
    }
}
