// Stand-in for MPAndroidChart's BarChart: keeps its BarData and groups its bars; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    /**
     * MPAndroidChart calls notifyDataSetChanged after grouping; this stub does not.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getBarData() == null)
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        getBarData().groupBars(fromX, groupSpace, barSpace);
    }

    // The bar shadow is only drawn.
    public void setDrawBarShadow(boolean enabled) {
    }
}
