// Stand-in for MPAndroidChart (not on Maven Central): what the chart reads of a line's data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    float getLineWidth();

    DashPathEffect getDashPathEffect();

    boolean isDrawCirclesEnabled();

    boolean isHighlightEnabled();

    int getHighLightColor();
}
