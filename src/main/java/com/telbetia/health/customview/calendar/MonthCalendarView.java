/*
 * Month calendar with a day grid and previous/next controls, limited to the current month and the
 * eleven months before it. The shown month and year live in displayMonth and displayYear. Each
 * navigation tap moves them by one, redraws the grid through updateDays and sends a local
 * broadcast with the new month. It then refreshes the controls, sends a second broadcast to show
 * the month chart and passes selectedValue to the chart. Light mode uses two tappable title
 * containers and dark mode an arrow bar, chosen from MainActivityStep.themeMode. Horizontal swipes
 * over the view are reported to a SwipeListener.
 */
package com.telbetia.health.customview.calendar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.chart.ChartMonthSS2;

import app.steps.core.listener.SwipeListener;
import app.ui.display.util.DensityUtils;
import app.view.main.calendar.CalendarAdapter;
import app.view.main.calendar.CalendarTouchListener;

import java.util.Calendar;

public class MonthCalendarView extends RelativeLayout implements View.OnClickListener {

    public View contentView;
    /**
     * Month (0 to 11, as in Calendar.MONTH) and year currently shown; currentMonth and currentYear
     * hold today's values, read once at construction and used as the navigation limits.
     */
    public int displayMonth;
    public int displayYear;
    public int currentMonth;
    public int currentYear;
    public GridView gridDays;
    public CalendarAdapter dayAdapter;
    public SwipeListener swipeListener;
    public float upX;
    public float downX;
    public float downY;
    public long upTime;
    public long downTime;
    public long startTime;
    public Context context;
    public ChartMonthSS2 chart;
    /**
     * Index handed to the chart and moved in step with displayMonth: 11 stands for the current
     * month, so within the allowed window it runs from 0 (eleven months back) to 11.
     */
    public int selectedValue = 11;
    /**
     * Time of the last accepted navigation tap, used to drop taps that follow within 500 ms.
     */
    public long lastClickTime = 0L;
    public RelativeLayout darkControlContainer;
    public RelativeLayout titleContainerRight;
    public RelativeLayout titleContainerLeft;
    public TextView monthTextDark;
    public ImageView leftIconDark;
    public ImageView rightIconDark;

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startTime = System.currentTimeMillis();
        this.contentView = inflate(this.context, R.layout.month_calendar_view, this);
        this.gridDays = contentView.findViewById(R.id.grid_day_of_month);

        this.dayAdapter = new CalendarAdapter(this.context, 31, new DayClickHandler());
        this.gridDays.setAdapter(dayAdapter);
        this.gridDays.setOnTouchListener(new CalendarTouchListener(this));

        darkControlContainer = contentView.findViewById(R.id.control_month_dark);
        leftIconDark = contentView.findViewById(R.id.left_icon_dark);
        rightIconDark = contentView.findViewById(R.id.right_icon_dark);

        leftIconDark.setOnClickListener(this);
        rightIconDark.setOnClickListener(this);
        monthTextDark = findViewById(R.id.month_text_view_dark);

        titleContainerRight = contentView.findViewById(R.id.title_month_container_r);
        titleContainerLeft = contentView.findViewById(R.id.title_month_container_l);
        titleContainerRight.setOnClickListener(this);
        titleContainerLeft.setOnClickListener(this);

        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        displayMonth = currentMonth;
        displayYear = currentYear;
        // Runs only after the title containers and dark icons are found, since it changes their
        // state and labels.
        updateNavButtons();


        Calendar calendar = Calendar.getInstance();
        updateDays(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        Log.d("slc_main_calendar", "time inie = " + (System.currentTimeMillis() - startTime));

        ConstraintLayout container = contentView.findViewById(R.id.container);
        ConstraintLayout monthBarBg = contentView.findViewById(R.id.month_bar_bg);

        // Mode 1 shows the dark arrow bar and hides the light title containers with INVISIBLE,
        // which keeps their space in the layout; mode 0 keeps the light containers and sets light
        // colours.
        if (MainActivityStep.themeMode == 0) {
            container.setBackgroundColor(getResources().getColor(R.color.white));
            monthBarBg.setBackgroundColor(getResources().getColor(R.color.month_bar));
        } else if (MainActivityStep.themeMode == 1) {
            darkControlContainer.setVisibility(View.VISIBLE);
            titleContainerRight.setVisibility(View.INVISIBLE);
            titleContainerLeft.setVisibility(View.INVISIBLE);
            container.setBackgroundColor(getResources().getColor(R.color.bg_dark));
            monthBarBg.setBackgroundColor(getResources().getColor(R.color.bg_dark));
        }
    }

    @Override
    public void onClick(View view) {

        // A tap less than 500 ms after the previous accepted one is dropped before any state
        // changes.
        if ((System.currentTimeMillis() - lastClickTime) < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        switch (view.getId()) {

            case R.id.left_icon_dark:
            case R.id.title_month_container_l:
                // Going back from month 0 wraps to month 11 of the previous year, and
                // selectedValue drops by one with it.
                displayMonth--;
                selectedValue--;
                if (displayMonth < 0) {
                    displayMonth = 11;
                    displayYear--;
                }
                updateDays(displayMonth, displayYear);
                broadcastMonthSelect(displayMonth, displayYear);
                break;

            case R.id.right_icon_dark:
            case R.id.title_month_container_r:
                // Going forward from month 11 wraps to month 0 of the next year.
                displayMonth++;
                selectedValue++;
                if (displayMonth > 11) {
                    displayMonth = 0;
                    displayYear++;
                }
                updateDays(displayMonth, displayYear);
                broadcastMonthSelect(displayMonth, displayYear);
                break;
            default:
                // Taps on other views return here, so the controls, the chart broadcast and the
                // chart are left untouched.
                return;
        }
        updateNavButtons();
        broadcastShowChart();
        // chart is used without a null check, so setupMonthChart must have been called before the
        // first navigation tap.
        chart.setValueSelectedByCalendarBtn(selectedValue);
    }

    /**
     * Writes the month name from the month_of_year array followed by the year. A month of 12 wraps
     * to month 0 of the next year, which the light right-hand label relies on when it is given
     * displayMonth + 1 while displayMonth is 11.
     */
    public final void setMonthText(final TextView textView, int month, int year) {
        String[] monthName = this.getResources().getStringArray(R.array.month_of_year);
        if (month > 11) {
            month = 0;
            year++;
        }
        textView.setText(monthName[month] + " " + year);
    }

    public final void updateDays(int month, int year) {
        int firstDayOfMonth, maxDay;
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set with the month and year so DAY_OF_WEEK below gives the weekday on which the
        // month starts; the time of day stays at now and does not affect the result.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        Log.d("slc_MonthCalendar", "today " + calendar.get(Calendar.DAY_OF_WEEK));
        firstDayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d("slc_MonthCalendar", "fistDayOfMonth " + calendar.get(Calendar.DAY_OF_WEEK));
        // getActualMaximum gives the month's real length, 28 to 31, including February in a leap
        // year.
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.d("slc_MonthCalendar", "MaxDayOfMonth " + maxDay);
        // first argument is the number of leading cells, weeks start on Monday
        switch (firstDayOfMonth) {

            // Leading cells count the days back to Monday: a month starting on Sunday gets 6 empty
            // cells, and one starting on Wednesday gets 2.
            case Calendar.SUNDAY:
                dayAdapter.setMonthRange(6, maxDay, month, year);
                break;
            case Calendar.MONDAY:
                dayAdapter.setMonthRange(0, maxDay, month, year);
                break;
            case Calendar.TUESDAY:
                dayAdapter.setMonthRange(1, maxDay, month, year);
                break;
            case Calendar.WEDNESDAY:
                dayAdapter.setMonthRange(2, maxDay, month, year);
                break;
            case Calendar.THURSDAY:
                dayAdapter.setMonthRange(3, maxDay, month, year);
                break;
            case Calendar.FRIDAY:
                dayAdapter.setMonthRange(4, maxDay, month, year);
                break;
            case Calendar.SATURDAY:
                dayAdapter.setMonthRange(5, maxDay, month, year);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the month and year only to receivers registered with LocalBroadcastManager in this
     * process, under ACTION_MONTH_CHART_SELECT with the extras MONTH_SELECT and YEAR_SELECT.
     */
    public final void broadcastMonthSelect(int month, int year) {

        Intent intent = new Intent();
        intent.setAction("ACTION_MONTH_CHART_SELECT");
        intent.putExtra("MONTH_SELECT", month);
        intent.putExtra("YEAR_SELECT", year);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Both controls of the active theme are first enabled at full opacity, then at most one is
     * dimmed to 0.3 and made unclickable. Next is blocked on the current month of the current
     * year. Previous is blocked eleven months back: for current month 5 that is month 6 of the
     * previous year, and for current month 11 it is month 0 of the same year.
     */
    public final void updateNavButtons() {
        TextView monthLabel;
        if (MainActivityStep.themeMode == 0) {
            titleContainerRight.setAlpha(1f);
            titleContainerRight.setClickable(true);
            titleContainerRight.setFocusable(true);
            titleContainerLeft.setAlpha(1f);
            titleContainerLeft.setClickable(true);
            titleContainerLeft.setFocusable(true);

            if (displayYear == currentYear) {
                if (displayMonth == currentMonth) {
                    titleContainerRight.setAlpha(0.3f);
                    titleContainerRight.setClickable(false);
                    titleContainerRight.setFocusable(false);
                } else if (displayMonth == 0 && currentMonth == 11) {
                    titleContainerLeft.setAlpha(0.3f);
                    titleContainerLeft.setClickable(false);
                    titleContainerLeft.setFocusable(false);
                }
            } else if (displayMonth == (currentMonth + 1)) {
                titleContainerLeft.setAlpha(0.3f);
                titleContainerLeft.setClickable(false);
                titleContainerLeft.setFocusable(false);
            }

            // The label is taken as child 1 of each title container. The right title shows the
            // month after the displayed one, while the left title receives the displayed month
            // through the shared call at the end.
            monthLabel = (TextView) titleContainerRight.getChildAt(1);
            setMonthText(monthLabel, displayMonth + 1, displayYear);
            monthLabel = (TextView) titleContainerLeft.getChildAt(1);
        } else {
            leftIconDark.setAlpha(1f);
            leftIconDark.setClickable(true);
            leftIconDark.setFocusable(true);
            rightIconDark.setAlpha(1f);
            rightIconDark.setClickable(true);
            rightIconDark.setFocusable(true);

            if (displayYear == currentYear) {
                if (displayMonth == currentMonth) {
                    rightIconDark.setAlpha(0.3f);
                    rightIconDark.setClickable(false);
                    rightIconDark.setFocusable(false);
                } else if (displayMonth == 0 && currentMonth == 11) {
                    leftIconDark.setAlpha(0.3f);
                    leftIconDark.setClickable(false);
                    leftIconDark.setFocusable(false);
                }
            } else if (displayMonth == (currentMonth + 1)) {
                leftIconDark.setAlpha(0.3f);
                leftIconDark.setClickable(false);
                leftIconDark.setFocusable(false);
            }
            // In dark mode a single label shows the displayed month.
            monthLabel = monthTextDark;
        }
        setMonthText(monthLabel, displayMonth, displayYear);
    }


    public final void broadcastShowChart() {

        Intent intent = new Intent();
        intent.setAction("SHOW_MONTH_CHART");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the horizontal distance between press and release decides a swipe, and
        // ACTION_CANCEL is treated like a release.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                upTime = System.currentTimeMillis();
                upX = event.getX();
                event.getY();
                // A move of more than 15 dp reports a swipe, true when the finger moved right;
                // swipeListener must be set by then, as it is used without a null check.
                if (Math.abs(upX - downX) > DensityUtils.dpToPx(context, 15.0F)) {
                    swipeListener.onSwipe(upX - downX > 0);
                }
                break;
            default:

                break;
        }
        return super.onTouchEvent(event);
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setupMonthChart(ChartMonthSS2 monthChart) {

        this.chart = monthChart;
    }

    /**
     * Handed to the adapter as its day listener; it adds no behaviour of its own.
     */
    public class DayClickHandler implements CalendarAdapter.DayListener {
    }
}
