/*
 * Draws today's step counts as 24 hourly bars with MPAndroidChart. The constructor inflates the
 * layout, styles the chart, axes and legend, then builds one zero bar per hour. It overwrites
 * those bars with rows read from the app's content provider for the step module, the current year
 * and day of year, and isDayStep "0". setDayData then either updates the chart's existing data set
 * or creates a new one with a solid fill, redraws, and animates when animate is true. The vertical
 * axis is fixed at 0 to 500 whatever the data holds.
 */
package com.telbetia.health.chart;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Fill;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.health.sqlite.AppProvider;

import app.ui.display.util.DensityUtils;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChartCustomDay extends RelativeLayout {

    public Context context;
    public View inflatedView;
    public BarChart barChart;
    public Resources resources;
    public boolean animate = true;
    public YAxis leftAxis;

    public ChartCustomDay(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The application context must be a StepApp; any other application class makes this cast
        // throw ClassCastException.
        StepApp app = (StepApp) context.getApplicationContext();
        inflatedView = inflate(context, R.layout.chart_day_custom_view, this);
        barChart = inflatedView.findViewById(R.id.bar_char_day);
        resources = context.getResources();

        barChart.setBackgroundColor(resources.getColor(R.color.transparent));
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.setPinchZoom(false);
        barChart.getDescription().setEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        // 24 equals the number of hourly bars, so the chart never hides value drawing for having
        // too many entries.
        barChart.setMaxVisibleValueCount(24);

        //x axis
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(8);//will show 8 labels
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(resources.getColor(R.color.tab_text_color_inactive));

        //y axis
        leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(true);
        // Forcing exactly 3 evenly spaced labels on the fixed 0–500 range places grid lines at 0,
        // 250 and 500.
        leftAxis.setLabelCount(3, true);
        leftAxis.setSpaceTop(0f);
        leftAxis.setGridColor(resources.getColor(R.color.lineCharColorY));
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(resources.getColor(R.color.lineCharColorY));
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Fixed bounds keep the scale identical from day to day instead of following the largest
        // hour.
        leftAxis.setAxisMaximum(500f);
        leftAxis.setAxisMinimum(0f);

        Legend legend = barChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        // A zero form size, text size and spacing leave the legend enabled but with nothing
        // visible.
        legend.setFormSize(0f);
        legend.setTextSize(0f);
        legend.setXEntrySpace(0f);

        // Today's hour rows kept by the step service, one bar per hour.
        List<BarEntry> yVals = new ArrayList<>();
        // Pre-filling all 24 hours means hours with no row still show a zero bar, and list index
        // equals hour, which the set call below relies on.
        for (int hour = 0; hour < 24; hour++) {
            yVals.add(new BarEntry(hour, 0f));
        }
        Calendar today = Calendar.getInstance();
        // Selection arguments are the step module, the current year, today's day of year and "0"
        // for isDayStep, so only the non-day (hourly) rows for today match.
        Cursor cursor = app.getContentResolver().query(AppProvider.CONTENT_URI, null,
                "MODULE=? AND timeOfStep=? AND timeDayOfYearStep=? AND isDayStep=?",
                new String[]{AppUtils.MODULE_STEP, String.valueOf(today.get(Calendar.YEAR)),
                        String.valueOf(today.get(Calendar.DAY_OF_YEAR)), "0"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The hour value is used directly as the list index, so it must lie between 0 and
                // 23; two rows with the same hour leave only the later one, since the value
                // replaces rather than adds.
                int hour = cursor.getInt(cursor.getColumnIndex("timeHourOfDayStep"));
                yVals.set(hour, new BarEntry(hour, cursor.getFloat(cursor.getColumnIndex("numberOfStep"))));
            }
            cursor.close();
        }
        setDayData(yVals);
    }

    /**
     * Called only from the constructor, where animate still holds its initial true, so the bars
     * always animate on first display.
     */
    private void setDayData(List<BarEntry> yVals) {
        Log.d("slc_chart", "setDayData");

        BarDataSet dataSet;

        // Reuses the first data set when the chart already has data, swapping in the new values
        // and telling both the data and the chart to recompute.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            dataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            dataSet.setValues(yVals);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            dataSet = new BarDataSet(yVals, " ");
            dataSet.setDrawIcons(false);
            // Start and end use the same color resource, so the gradient fill renders as a single
            // solid color.
            int startColor = DensityUtils.resolveColor(context, R.color.chart_color);
            int endColor = DensityUtils.resolveColor(context, R.color.chart_color);

            List<Fill> gradientFills = new ArrayList<>();
            gradientFills.add(new Fill(startColor, endColor));

            dataSet.setFills(gradientFills);

            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            BarData barData = new BarData(dataSets);
            // A value text size of 0 hides the per-bar numbers.
            barData.setValueTextSize(0);
            // With one x unit per hour, a width of 0.8 leaves a gap of 0.2 units between
            // neighbouring bars.
            barData.setBarWidth(0.8f);
            barChart.setData(barData);
        }

        barChart.invalidate();
        if (animate){
            // Replays the bars growing from the axis over 400 ms.
            barChart.animateY(400);
        }

    }


}
