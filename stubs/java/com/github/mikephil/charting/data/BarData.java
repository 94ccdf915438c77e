// Stand-in for MPAndroidChart's BarData: the bar series of a bar chart, their bar width, and the
// grouping that sets each entry's x so the series stand side by side.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Unlike the real BarData, which ends grouping by calling notifyDataChanged to recompute its
     * bounds, this stub only moves the entries' x values.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mDataSets.size() <= 1)
            throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        int maxEntryCount = 0;
        for (IBarDataSet set : mDataSets)
            maxEntryCount = Math.max(maxEntryCount, set.getEntryCount());
        float interval = getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < maxEntryCount; i++) {
            float start = fromX;
            fromX += groupSpace / 2f;
            for (IBarDataSet set : mDataSets) {
                fromX += barSpace / 2f;
                fromX += mBarWidth / 2f;
                if (i < set.getEntryCount())
                    set.getEntryForIndex(i).setX(fromX);
                fromX += mBarWidth / 2f;
                fromX += barSpace / 2f;
            }
            fromX += groupSpace / 2f;
            fromX += interval - (fromX - start);
        }
    }
}
