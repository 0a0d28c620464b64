// Stand-in for MPAndroidChart (com.github.mikephil.charting): Description, the chart's description label.
// It records its settings; nothing is drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
