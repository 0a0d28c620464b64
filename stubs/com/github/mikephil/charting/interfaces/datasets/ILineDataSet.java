// Stand-in for MPAndroidChart (com.github.mikephil.charting): ILineDataSet, the type of a line data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
