// Stand-in for MPAndroidChart (com.github.mikephil.charting): Fill, a gradient fill from one colour to another.
package com.github.mikephil.charting.utils;

public class Fill {
    private final int startColor;
    private final int endColor;

    public Fill(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
