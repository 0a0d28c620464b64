// Stand-in for MPAndroidChart (com.github.mikephil.charting): IBarDataSet, the type of a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
