/*
 * Draws a week of mood averages in two steps. loadWeek runs off the main thread and averages each
 * day's moods from AppUtils.getMoodsOfDay into loadedValues. updateChart runs on the main thread,
 * copies them into values and redraws, optionally growing the points up from the bottom through
 * shownFraction. onDraw lays out seven equal columns with five grid lines for moods 1 to 5 and day
 * labels along the bottom. It joins the days that have a value and colours each point by its
 * rounded mood.
 */
package com.telbetia.mood;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telbetia.health.R;

import app.mood.MoodTime;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The average mood (1 to 5) of each day of a Monday-first week, one point per day joined by lines.
 * Days without a mood have no point.
 */
public class LineChartCustomWeekMood extends View {
    public Context context;
    /**
     * Filled by loadWeek off the main thread; 0 means no mood that day.
     */
    public float[] loadedValues = new float[7];
    /**
     * The values drawn, copied from loadedValues by updateChart.
     */
    public float[] values = new float[7];
    public String[] dayLabels;
    /**
     * Runs from 0 to 1 and scales each point's height above the mood-1 line, so at 0 every point
     * sits on that line.
     */
    public float shownFraction = 1f;
    public final Paint linePaint = new Paint();
    public final Paint pointPaint = new Paint();
    public final Paint gridPaint = new Paint();
    public final Paint labelPaint = new Paint();
    /**
     * Indexed by the rounded mood minus 1, running from awful to great.
     */
    public final int[] moodColors;

    public LineChartCustomWeekMood(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dayLabels = new String[]{
                context.getResources().getString(R.string.monday),
                context.getResources().getString(R.string.tuesday),
                context.getResources().getString(R.string.wednesday),
                context.getResources().getString(R.string.thursday),
                context.getResources().getString(R.string.friday),
                context.getResources().getString(R.string.saturday),
                context.getResources().getString(R.string.sunday)};
        moodColors = new int[]{
                context.getResources().getColor(R.color.mood_awful),
                context.getResources().getColor(R.color.mood_bad),
                context.getResources().getColor(R.color.mood_ok),
                context.getResources().getColor(R.color.mood_good),
                context.getResources().getColor(R.color.mood_great)};
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(context.getResources().getColor(R.color.chart_color));
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(context.getResources().getColor(R.color.lineCharColorY));
        gridPaint.setStrokeWidth(density);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(context.getResources().getColor(R.color.gray));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity follows the user's font-size setting, so the labels scale with it.
        labelPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Runs on the io thread: reads the moods of the seven days of the week holding day. Touches no
     * view.
     */
    public void loadWeek(Calendar day) {
        // Works on a clone so the caller's calendar is not moved.
        Calendar calendar = (Calendar) day.clone();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day of the week, this places the calendar on the Monday of the
        // week that holds day.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        float[] averages = new float[7];
        for (int i = 0; i < 7; i++) {
            ArrayList<MoodTime> moods = AppUtils.getMoodsOfDay(context, calendar, null);
            float sum = 0;
            for (int j = 0; j < moods.size(); j++) {
                sum += moods.get(j).moodValue;
            }
            // Example: moods 4, 5 and 3 average 4.0. A day with no moods stays 0, which onDraw
            // skips.
            averages[i] = moods.isEmpty() ? 0 : sum / moods.size();
            // DAY_OF_YEAR additions carry across month and year ends.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // The week is built in a local array and then published with a single assignment.
        loadedValues = averages;
    }

    /**
     * Main thread: shows the week last loaded, rising from the bottom when animate is true.
     */
    public void updateChart(boolean animate) {
        // A separate copy, so the drawn week changes only when updateChart runs again.
        values = loadedValues.clone();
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
        float labelHeight = labelPaint.getTextSize() * 1.8f;
        float pad = labelPaint.getTextSize();
        // The bottom band of 1.8 text heights holds the labels, and one text height of padding
        // stays above the top line.
        float chartHeight = getHeight() - labelHeight - pad;
        float slot = getWidth() / 7f;
        // Grid lines for moods 1 to 5, 1 at the bottom.
        for (int mood = 1; mood <= 5; mood++) {
            // Example: with chartHeight 200 and pad 10, mood 1 sits at y 210, mood 3 at 110 and
            // mood 5 at 10.
            float y = pad + chartHeight - chartHeight * (mood - 1) / 4f;
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        // -1 marks that no point has been drawn yet. Because empty days are skipped without
        // resetting these values, the line bridges them to the next day that has a value.
        float lastX = -1;
        float lastY = -1;
        // The point radius is 2.5 times the 2 dp stroke, which is 5 dp.
        float radius = linePaint.getStrokeWidth() * 2.5f;
        for (int i = 0; i < 7; i++) {
            float x = slot * i + slot / 2f;
            // The label baseline sits 0.4 text heights above the bottom edge.
            canvas.drawText(dayLabels[i], x, getHeight() - labelPaint.getTextSize() * 0.4f, labelPaint);
            if (values[i] == 0) {
                continue;
            }
            // Example: with the sizes above, mood 4 at shownFraction 0.5 gives 210 - 200 × 0.75 ×
            // 0.5 = 135.
            float y = pad + chartHeight - chartHeight * (values[i] - 1) / 4f * shownFraction;
            if (lastX >= 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            // Math.round takes 2.5 to 3 and 4.4 to 4, picking mood_ok and mood_good.
            pointPaint.setColor(moodColors[Math.round(values[i]) - 1]);
            canvas.drawCircle(x, y, radius, pointPaint);
            lastX = x;
            lastY = y;
        }
    }
}
