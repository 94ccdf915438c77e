// Stand-in for MPAndroidChart's ChartData, the base of the data a chart shows: keeps its data sets
// and passes the value settings on to each of them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public ChartData(List<T> sets) {
        mDataSets = sets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /**
     * An out-of-range index throws here; MPAndroidChart returns null.
     */
    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    // The real one works out the minimum and maximum values for the drawing.
    public void notifyDataChanged() {
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets)
            set.setHighlightEnabled(enabled);
    }

    public void setValueFormatter(ValueFormatter f) {
        for (T set : mDataSets)
            set.setValueFormatter(f);
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets)
            set.setValueTextColor(color);
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets)
            set.setValueTextSize(size);
    }
}
