/*
 * Gives the chart library the baseline for a filled line. The fill of any data set is drawn down
 * to the current minimum of the wrapped chart's left axis.
 */
package app.chart.util;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.telbetia.health.chart.LineChartCustomMonth;

public class ChartFillFormatter implements IFillFormatter {
    public final LineChartCustomMonth chart;

    public float getFillLinePosition(ILineDataSet iLineDataSet, LineDataProvider lineDataProvider) {
        // The minimum is read on every call, so a rescaled axis moves the fill edge too. Both
        // method arguments are ignored.
        return chart.lineChart.getAxisLeft().getAxisMinimum();
    }

    public ChartFillFormatter(LineChartCustomMonth lineChartCustomMonth) {
        chart = lineChartCustomMonth;
    }
}
