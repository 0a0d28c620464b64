// Stand-in for MPAndroidChart (com.github.mikephil.charting): LineDataProvider, the type of a chart holding line data.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
