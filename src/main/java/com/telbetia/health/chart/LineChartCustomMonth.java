package com.telbetia.health.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.telbetia.health.R;

import app.chart.util.ChartFillFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A filled line over a period. The fill reaches down to the left axis minimum, which sits just
 * under the lowest value, so values far from 0 still show their changes.
 */
public class LineChartCustomMonth extends RelativeLayout {
    public Context context;
    public View view;
    public LineChart lineChart;

    public LineChartCustomMonth(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = inflate(context, R.layout.view_line_chart_month, this);
        lineChart = view.findViewById(R.id.line_chart);
        lineChart.getDescription().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
    }

    /**
     * One point per value at its index; a null value has no point.
     */
    public void setValues(List<Float> values, boolean animate) {
        ArrayList<Entry> entries = new ArrayList<>();
        float min = Float.MAX_VALUE;
        float max = 0;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) != null) {
                entries.add(new Entry(i, values.get(i)));
                min = Math.min(min, values.get(i));
                max = Math.max(max, values.get(i));
            }
        }
        if (!entries.isEmpty()) {
            // 5 units of room under the lowest and over the highest value, never below 0.
            lineChart.getAxisLeft().setAxisMinimum(Math.max(0, min - 5));
            lineChart.getAxisLeft().setAxisMaximum(max + 5);
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setDrawFilled(true);
        dataSet.setFillFormatter(new ChartFillFormatter(this));
        lineChart.setData(new LineData(dataSet));
        if (animate) {
            lineChart.animateX(800);
        } else {
            lineChart.invalidate();
        }
    }
}
