/*
 * showWeek and showMonth choose a first day and a day count and pass them to showDays, which runs
 * one provider query per day. showYear runs one query for the whole year and sorts its rows into
 * months. Each path ends in lineChart.setValues with a list that has null for periods without
 * entries. Every query goes through WEIGHT_URI, so AppProvider adds the MODULE_WEIGHT filter.
 */
package com.telbetia.health.slcweight;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.telbetia.health.R;
import com.telbetia.health.chart.LineChartCustomMonth;
import com.telbetia.health.sqlite.AppProvider;

import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The weights of a week, a month or a year as a line: one point per day, or per month for a year,
 * at the average of that period's entries. In kg, or in lb when USER_UNIT_IS_MILE (true when
 * unset).
 */
public class ChartWeight extends RelativeLayout {
    public Context context;
    public View view;
    public LineChartCustomMonth lineChart;

    public ChartWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = inflate(context, R.layout.view_chart_weight, this);
        lineChart = view.findViewById(R.id.weight_line_chart);
    }

    /**
     * The Monday-first week holding cal.
     */
    public void showWeek(Calendar cal, boolean animate) {
        // Cloned so the caller's calendar is not moved.
        Calendar day = (Calendar) cal.clone();
        day.setFirstDayOfWeek(Calendar.MONDAY);
        // Setting Monday as the first day before this keeps the jump inside a Monday-to-Sunday
        // week. For example, a Sunday the 10th becomes Monday the 4th, whereas a Sunday-first week
        // would give Monday the 11th.
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        showDays(day, 7, animate);
    }

    public void showMonth(Calendar cal, boolean animate) {
        Calendar day = (Calendar) cal.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // February 2024 gives 29 points, and any 31-day month gives 31.
        showDays(day, day.getActualMaximum(Calendar.DAY_OF_MONTH), animate);
    }

    public void showYear(Calendar cal, boolean animate) {
        // Index 0 to 11 follows Calendar.MONTH.
        float[] sums = new float[12];
        int[] counts = new int[12];
        Calendar day = (Calendar) cal.clone();
        Cursor cursor = context.getContentResolver().query(AppProvider.WEIGHT_URI, null,
                "timeWeightYear=?", new String[]{String.valueOf(cal.get(Calendar.YEAR))}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The clone keeps cal's year, which is also the queried year, so a day of year
                // maps to its month. For example, day 60 in 2024 is 29 February, month 1.
                day.set(Calendar.DAY_OF_YEAR, cursor.getInt(cursor.getColumnIndex("timeWeightDayOfYear")));
                sums[day.get(Calendar.MONTH)] += cursor.getFloat(cursor.getColumnIndex("weightValue"));
                counts[day.get(Calendar.MONTH)]++;
            }
            cursor.close();
        }
        ArrayList<Float> values = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // A month with no rows gives null, a gap in the line. For example, 140 kg over 2
            // entries gives 70 kg, or about 155.6 lb.
            values.add(counts[i] == 0 ? null : toUnit(sums[i] / counts[i]));
        }
        lineChart.setValues(values, animate);
    }

    /**
     * Runs dayCount separate queries and averages the rows of each day; a day with no rows adds
     * null.
     */
    public final void showDays(Calendar first, int dayCount, boolean animate) {
        ArrayList<Float> values = new ArrayList<>();
        Calendar day = (Calendar) first.clone();
        for (int i = 0; i < dayCount; i++) {
            float sum = 0;
            int count = 0;
            Cursor cursor = context.getContentResolver().query(AppProvider.WEIGHT_URI, null,
                    "timeWeightYear=? AND timeWeightDayOfYear=?",
                    new String[]{String.valueOf(day.get(Calendar.YEAR)), String.valueOf(day.get(Calendar.DAY_OF_YEAR))}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    sum += cursor.getFloat(cursor.getColumnIndex("weightValue"));
                    count++;
                }
                cursor.close();
            }
            values.add(count == 0 ? null : toUnit(sum / count));
            // add carries into the year, so a week starting on 30 December queries the first days
            // of the next year under that year.
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        lineChart.setValues(values, animate);
    }

    /**
     * Stored kg to the unit shown; 0.45 kg per lb, as on the weight tab.
     */
    public final float toUnit(float kg) {
        // The preference is read on each call; when it is unset, pounds are used. For example, 90
        // kg becomes 200 lb.
        if (AppPrefs.getInstance().preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true)) {
            return kg / 0.45f;
        }
        return kg;
    }
}
