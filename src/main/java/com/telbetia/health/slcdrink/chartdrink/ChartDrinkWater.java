package com.telbetia.health.slcdrink.chartdrink;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telbetia.health.R;
import com.telbetia.health.slcdrink.statistic.StatisticActivity;

import app.core.health.drink.DrinkRecord;
import app.prefs.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Bars of water drunk: per hour of a day, per day of a week or month, or per month of a year.
 * Bars are scaled against the tallest bar or the daily goal, whichever is higher; the hours of a
 * day only against the tallest bar.
 */
public class ChartDrinkWater extends View {
    public Context context;
    public final Paint barPaint = new Paint();
    public final Paint emptyPaint = new Paint();
    public final Paint labelPaint = new Paint();
    /**
     * Millilitres of each bar, and the label drawn under it (empty for none).
     */
    public int[] values = new int[0];
    public String[] labels = new String[0];
    /**
     * Height fraction the bars are drawn at, run from 0 to 1 when a load animates.
     */
    public float shownFraction = 1f;
    /**
     * True for the hours of a day, whose bars are not scaled against the daily goal.
     */
    public boolean hourly = false;

    public ChartDrinkWater(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        barPaint.setAntiAlias(true);
        barPaint.setColor(context.getResources().getColor(R.color.drink_wave_color));
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(context.getResources().getColor(R.color.no_value_chart_color));
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(context.getResources().getColor(R.color.gray));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 10);
    }

    /**
     * A calendar at 00:00:00.000 of the given day.
     */
    public static Calendar startOfDay(Calendar day) {
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Cups of the given day, from 00:00:00.000 to 23:59:59.999.
     */
    public final ArrayList<DrinkRecord> recordsOfDay(Calendar day) {
        long start = startOfDay(day).getTimeInMillis();
        Calendar end = startOfDay(day);
        end.add(Calendar.DAY_OF_YEAR, 1);
        return AppUtils.getDrinkRecords(context, start, end.getTimeInMillis() - 1, null);
    }

    public void loadDay(Calendar day, boolean animate) {
        values = new int[24];
        labels = new String[24];
        Calendar hour = startOfDay(day);
        for (int i = 0; i < 24; i++) {
            long start = hour.getTimeInMillis();
            hour.add(Calendar.HOUR_OF_DAY, 1);
            ArrayList<DrinkRecord> records = AppUtils.getDrinkRecords(context, start, hour.getTimeInMillis() - 1, null);
            for (int j = 0; j < records.size(); j++) {
                values[i] += records.get(j).amount;
            }
            // Every sixth hour is labelled: 0, 6, 12, 18.
            labels[i] = i % 6 == 0 ? String.valueOf(i) : "";
        }
        hourly = true;
        showValues(animate);
    }

    /**
     * The week ends on the given day, Monday first as StatisticActivity passes it.
     */
    public void loadWeekChart(StatisticActivity host, Calendar cal, boolean animate) {
        Calendar day = startOfDay(cal);
        day.add(Calendar.DAY_OF_YEAR, -6);
        loadDays(host, day, 7, animate);
    }

    public void loadMonthChart(StatisticActivity host, Calendar cal, boolean animate) {
        Calendar day = startOfDay(cal);
        day.set(Calendar.DAY_OF_MONTH, 1);
        loadDays(host, day, day.getActualMaximum(Calendar.DAY_OF_MONTH), animate);
    }

    public void loadYearChart(StatisticActivity host, Calendar cal, boolean animate) {
        Calendar day = startOfDay(cal);
        day.set(Calendar.DAY_OF_YEAR, 1);
        int dayCount = day.getActualMaximum(Calendar.DAY_OF_YEAR);
        String[] monthNames = getResources().getStringArray(R.array.month_of_year);
        values = new int[12];
        labels = new String[12];
        int[] totals = new int[3];
        for (int i = 0; i < dayCount; i++) {
            int month = day.get(Calendar.MONTH);
            int drunk = addDay(day, totals);
            values[month] += drunk;
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        for (int i = 0; i < 12; i++) {
            labels[i] = monthNames[i].substring(0, 1);
        }
        host.updateAverages(totals[0] / dayCount, totals[1] / dayCount, totals[2] / dayCount);
        hourly = false;
        showValues(animate);
    }

    /**
     * One bar per day from the first day on, labelled with the day of the month.
     */
    public final void loadDays(StatisticActivity host, Calendar first, int dayCount, boolean animate) {
        values = new int[dayCount];
        labels = new String[dayCount];
        int[] totals = new int[3];
        Calendar day = (Calendar) first.clone();
        for (int i = 0; i < dayCount; i++) {
            values[i] = addDay(day, totals);
            // A month shows every fifth day number, a week all of them.
            labels[i] = dayCount <= 7 || (i + 1) % 5 == 0 ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "";
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        host.updateAverages(totals[0] / dayCount, totals[1] / dayCount, totals[2] / dayCount);
        hourly = false;
        showValues(animate);
    }

    /**
     * Adds the day's millilitres, percent of goal and cups to totals, and returns the millilitres.
     * The percent is against the day's first cup goal, or GOAL_DRINK when the day has no cup.
     */
    public final int addDay(Calendar day, int[] totals) {
        ArrayList<DrinkRecord> records = recordsOfDay(day);
        int drunk = 0;
        for (int j = 0; j < records.size(); j++) {
            drunk += records.get(j).amount;
        }
        int goal = records.size() > 0 ? records.get(0).goal
                : AppPrefs.getInstance().preferences.getInt("GOAL_DRINK", 2200);
        totals[0] += drunk;
        totals[1] += goal > 0 ? drunk * 100 / goal : 0;
        totals[2] += records.size();
        return drunk;
    }

    public final void showValues(boolean animate) {
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(800L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shownFraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            shownFraction = 1f;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (values.length == 0) {
            return;
        }
        int max = hourly ? 0 : AppPrefs.getInstance().preferences.getInt("GOAL_DRINK", 2200);
        for (int value : values) {
            max = Math.max(max, value);
        }
        float labelHeight = labelPaint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - labelHeight;
        float slot = (float) getWidth() / values.length;
        float barWidth = slot * 0.6f;
        for (int i = 0; i < values.length; i++) {
            float left = i * slot + (slot - barWidth) / 2f;
            float top = max == 0 ? chartHeight : chartHeight - chartHeight * shownFraction * values[i] / max;
            // Bars with no water show a thin grey line at the bottom.
            if (values[i] == 0) {
                canvas.drawRect(left, chartHeight - 2, left + barWidth, chartHeight, emptyPaint);
            } else {
                canvas.drawRect(left, top, left + barWidth, chartHeight, barPaint);
            }
            canvas.drawText(labels[i], i * slot + slot / 2f, getHeight() - labelPaint.getTextSize() * 0.3f, labelPaint);
        }
    }
}
