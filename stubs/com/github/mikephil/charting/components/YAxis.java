// Stand-in for MPAndroidChart (com.github.mikephil.charting): YAxis, a vertical axis.
// It records its settings; nothing is drawn.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float spaceTop;
    private boolean drawZeroLine;
    private int zeroLineColor;

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }
}
