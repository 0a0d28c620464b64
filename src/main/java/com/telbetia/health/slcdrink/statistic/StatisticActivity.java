/*
 * Shows drinking statistics for a week, a month or a year chosen in a spinner, and its arrow
 * buttons step through periods up to the present. The period on screen is held in the week,
 * weekYear, month and year fields together with viewMode. onItemSelected resets these fields to
 * the current date, onClick moves them by one step, and onResume redraws from them. Each redraw
 * passes a Calendar to a ChartDrinkWater loader and writes a range, month or year label into
 * monthText. Week arithmetic treats Monday as the first day, so each shown week runs Monday to
 * Sunday.
 */
package com.telbetia.health.slcdrink.statistic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;
import com.telbetia.health.slcdrink.chartdrink.ChartDrinkWater;

import app.ads.NativeAdLoader;
import app.prefs.AppPrefs;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StatisticActivity extends BaseThemeActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    //--CHART
    public ChartDrinkWater chartDrink;
    /**
     * Label format in month mode: an abbreviated month name and a four-digit year, in the default
     * locale.
     */
    public SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy");
    public TextView monthText;
    public ImageView rightIcon, leftIcon, backIcon;
    public TextView avWeekText;
    public TextView avCompleteText;
    public TextView avFrequencyText;
    /**
     * Zero shows volumes in millilitres; any other value converts them to US fluid ounces in
     * updateAverages.
     */
    public int unitDrink = 0;
    /**
     * Prints at most one decimal place and drops a trailing zero: 67.628 prints as 67.6, and 67.0
     * prints as 67.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#.#");
    /**
     * Day and month of each end of the week range label, which is joined as "from - to".
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM");
    /**
     * Shared by week-mode selection and onResume. updateWeekRange moves it, so after a call it
     * sits on the first day shown rather than on today.
     */
    public Calendar calendar;
    public Spinner timeSpinner;
    public int year;
    /**
     * Zero-based, as in Calendar.MONTH: 0 is January and 11 is December.
     */
    public int month;
    /**
     * Week number counted with Monday as the first day; weekYear places it in a year.
     */
    public int week;
    /**
     * The year that week belongs to, from weekYearOf.
     */
    public int weekYear;
    /**
     * 0 is week mode, 1 is month mode and 2 is year mode. onItemSelected sets it; onClick and
     * onResume use it to choose which chart to load.
     */
    public int viewMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drink_statistic_activity);
        chartDrink = findViewById(R.id.chart_drink);
        calendar = Calendar.getInstance();
        // This must be set before WEEK_OF_YEAR is read, so that the starting week number matches
        // the Monday-first weeks used everywhere else.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        monthText = findViewById(R.id.month_text_view);
        week = calendar.get(Calendar.WEEK_OF_YEAR);
        weekYear = weekYearOf(calendar);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        rightIcon = findViewById(R.id.right_icon);
        leftIcon = findViewById(R.id.left_icon);
        rightIcon.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        avWeekText = findViewById(R.id.value_av_week);
        avCompleteText = findViewById(R.id.value_av_conplete);
        avFrequencyText = findViewById(R.id.value_av_frequency);
        backIcon = findViewById(R.id.back_ic);
        backIcon.setOnClickListener(this);
        // The unit is read only here, so a unit change takes effect the next time the activity is
        // created.
        unitDrink = AppPrefs.getInstance().preferences.getInt("UNIT_DRINK", 0);

        //--AD
        TemplateView template = findViewById(R.id.my_template);
        // The loader receives the template view to fill; no reference to it is kept here.
        new NativeAdLoader(this, template);

        //--SPIN
        timeSpinner = findViewById(R.id.time_spin);
        // The order fixes the spinner positions, but onItemSelected matches the selected item by
        // its text, not its position.
        String[] timeRanges = {
                getResources().getString(R.string.tab_week),
                getResources().getString(R.string.tab_month),
                getResources().getString(R.string.tab_year)
        };
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_item, timeRanges);
        timeSpinner.setAdapter(spinnerArrayAdapter);
        // Nothing is drawn in onCreate; onItemSelected and onResume fill the chart and the label.
        timeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * The year a week number belongs to: week 1 read in December is next year's, and a week over 50
     * read in January is last year's.
     */
    public static int weekYearOf(Calendar calendar) {
        // The week number depends on the calendar's first day of week and minimal days in the
        // first week, so callers set Monday first before calling this.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        if (week == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            return calendar.get(Calendar.YEAR) + 1;
        }
        // The last days of December can already read week 1, and the first days of January can
        // still read week 52 or 53. A threshold of 50 covers both of the high week numbers.
        if (week > 50 && calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            return calendar.get(Calendar.YEAR) - 1;
        }
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Loads the chart for the week held in week and weekYear and writes its first and last day
     * into monthText. It moves the calendar it is given, and it loads the chart while that
     * calendar is on the week's Sunday, before the calendar is moved back for the label.
     */
    public final void updateWeekRange(Calendar calendar) {
        // This is read before any set, so it is the day the caller's calendar was on when it was
        // passed in.
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        if (currentDay <= 7 && week == 1) {
            // first week of the year: the range starts on January 1st
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.WEEK_OF_YEAR, week);
            // (8 - DAY_OF_WEEK) % 7 is the number of days left until Sunday, where Sunday is 1 and
            // Saturday is 7. A Wednesday (4) on day 3 gives day 3 + 4 = 7; a Sunday adds 0. The
            // result is the first Sunday of the year.
            calendar.set(Calendar.DAY_OF_YEAR, currentDay + (8 - calendar.get(Calendar.DAY_OF_WEEK)) % 7);
            chartDrink.loadWeekChart(this, calendar, false);
            String to = dayFormat.format(calendar.getTime());
            // The start is clamped to January 1 even when the Monday of this week falls in
            // December.
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            String from = dayFormat.format(calendar.getTime());
            monthText.setText(from + " - " + to);
        } else {
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            // Read together with WEEK_OF_YEAR, YEAR counts as the year the week belongs to.
            calendar.set(Calendar.YEAR, weekYear);
            calendar.set(Calendar.WEEK_OF_YEAR, week);
            // With Monday as the first day, Sunday is the last day of the week, so this lands on
            // the end of the range.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            chartDrink.loadWeekChart(this, calendar, false);
            String to = dayFormat.format(calendar.getTime());
            // Six days back from Sunday is the Monday of that week; for example, a Sunday on day
            // 20 of the year gives a Monday on day 14.
            calendar.add(Calendar.DAY_OF_YEAR, -6);
            String from = dayFormat.format(calendar.getTime());
            monthText.setText(from + " - " + to);
        }
    }

    /**
     * Only the first label depends on the unit. The completion percent and the count per day print
     * the same way in both units.
     */
    public void updateAverages(int averageWeek, int averageComplete, int averageFrequency) {
        if (unitDrink == 0) {
            avWeekText.setText(averageWeek + " " + getResources().getString(R.string.unit_mililit) + "/" + getResources().getString(R.string.tab_day));
            avCompleteText.setText(averageComplete + "%");
            avFrequencyText.setText(averageFrequency + "/" + getResources().getString(R.string.tab_day));
        } else {
            // Converts at 0.033814 US fl oz per millilitre: 2000 ml becomes 67.628, which is shown
            // as 67.6.
            avWeekText.setText(decimalFormat.format(averageWeek * 0.033814f) + " " + getResources().getString(R.string.unit_us_fl_oz) + "/" + getResources().getString(R.string.tab_day));
            avCompleteText.setText(averageComplete + "%");
            avFrequencyText.setText(averageFrequency + "/" + getResources().getString(R.string.tab_day));
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh calendar set to now is the upper bound for forward steps. In week mode it is
        // also passed on to updateWeekRange.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        switch (v.getId()) {
            case R.id.back_ic:
                finish();
                break;
            case R.id.right_icon:
                if (viewMode == 1) {
                    month = month + 1;
                    // This is checked before the December wrap. In the current year the month may
                    // not pass today's month. In an earlier year, month 12 passes the check and is
                    // wrapped below.
                    if (month > calendar.get(Calendar.MONTH) && year == calendar.get(Calendar.YEAR)) {
                        month--;
                        return;
                    }
                    if (month > 11) {
                        month = 0;
                        year = year + 1;
                    }
                    // Pinning the day to 1 keeps a 31st from rolling into the following month when
                    // the target month is shorter.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.YEAR, year);
                    monthText.setText(monthFormat.format(calendar.getTime()));
                    chartDrink.loadMonthChart(this, calendar, false);
                } else if (viewMode == 2) {
                    year = year + 1;
                    // Future years are not allowed; the step is undone and nothing is redrawn.
                    if (year > calendar.get(Calendar.YEAR)) {
                        year--;
                        return;
                    }
                    calendar.set(Calendar.YEAR, year);
                    monthText.setText(String.valueOf(year));
                    chartDrink.loadYearChart(this, calendar, false);
                } else {
                    week = week + 1;
                    // The new week is compared with today's week number; a step past it is undone
                    // and nothing is redrawn.
                    if (week > calendar.get(Calendar.WEEK_OF_YEAR)) {
                        week--;
                        return;
                    }
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);
                    // Because week is above 1 here, updateWeekRange takes its second branch and
                    // sets the year, week and Sunday itself from the fields.
                    calendar.set(Calendar.WEEK_OF_YEAR, week);
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    updateWeekRange(calendar);
                }
                break;
            case R.id.left_icon:
                if (viewMode == 1) {
                    month = month - 1;
                    // The step is undone only in an earlier year, when the new month is at or
                    // before today's month number, so going back stops partway into last year.
                    // With today's month at 4, month 5 of last year is the earliest that can be
                    // reached. The test sees the month before the wrap below.
                    if (month <= calendar.get(Calendar.MONTH) && year < calendar.get(Calendar.YEAR)) {
                        month++;
                        return;
                    }
                    if (month < 0) {
                        month = 11;
                        year = year - 1;
                    }
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.YEAR, year);
                    monthText.setText(monthFormat.format(calendar.getTime()));
                    chartDrink.loadMonthChart(this, calendar, false);
                } else if (viewMode == 2) {
                    year = year - 1;
                    // Year 1000 is the lower limit when going back in year mode.
                    if (year < 1000) {
                        year++;
                        return;
                    }
                    calendar.set(Calendar.YEAR, year);
                    monthText.setText(String.valueOf(year));
                    chartDrink.loadYearChart(this, calendar, false);
                } else {
                    week = week - 1;
                    // Week 1 is the lower limit; going back does not cross into the previous year.
                    if (week < 1) {
                        week++;
                        return;
                    }
                    // Puts the calendar on January 1 of weekYear, so that updateWeekRange takes
                    // its first-week branch, which needs DAY_OF_YEAR to be at most 7.
                    if (week == 1) {
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);
                        calendar.set(Calendar.WEEK_OF_YEAR, week);
                        calendar.set(Calendar.YEAR, weekYear);
                        calendar.set(Calendar.DAY_OF_YEAR, 1);
                    }
                    // For weeks above 1 the calendar still holds now; updateWeekRange positions it
                    // from week and weekYear.
                    updateWeekRange(calendar);
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        String itemSelect = timeSpinner.getItemAtPosition(position).toString();

        // Labels are matched without regard to case. Any item that is neither the week label nor
        // the month label selects year mode.
        if (itemSelect.equalsIgnoreCase(getResources().getString(R.string.tab_week))) {
            viewMode = 0;
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            // Every mode resets week, month and year to today, so switching modes drops the period
            // being browsed.
            week = calendar.get(Calendar.WEEK_OF_YEAR);
            weekYear = weekYearOf(calendar);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            chartDrink.loadWeekChart(this, calendar, false);
            // The label and a week chart come from the shared calendar field through
            // updateWeekRange, using the week and weekYear values just reset.
            updateWeekRange(this.calendar);
        } else if (itemSelect.equalsIgnoreCase(getResources().getString(R.string.tab_month))) {
            viewMode = 1;
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            week = calendar.get(Calendar.WEEK_OF_YEAR);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            monthText.setText(monthFormat.format(calendar.getTime()));
            chartDrink.loadMonthChart(this, calendar, false);
        } else {
            viewMode = 2;
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            week = calendar.get(Calendar.WEEK_OF_YEAR);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            chartDrink.loadYearChart(this, calendar, false);
            monthText.setText(String.valueOf(year));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Month and year modes redraw the period on screen; week mode redraws the week below.
        if (viewMode == 1) {
            // A fresh calendar is used here, so the shared week calendar is left untouched in
            // month and year modes.
            Calendar shown = Calendar.getInstance();
            shown.set(Calendar.DAY_OF_MONTH, 1);
            shown.set(Calendar.MONTH, month);
            shown.set(Calendar.YEAR, year);
            monthText.setText(monthFormat.format(shown.getTime()));
            chartDrink.loadMonthChart(this, shown, false);
            return;
        }
        if (viewMode == 2) {
            Calendar shown = Calendar.getInstance();
            shown.set(Calendar.YEAR, year);
            monthText.setText(String.valueOf(year));
            chartDrink.loadYearChart(this, shown, false);
            return;
        }
        updateWeekRange(calendar);
    }
}
