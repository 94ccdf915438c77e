// Stand-in for MPAndroidChart's PieDataSet: the slices of one pie and the space between them; draws
// nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    private float mSliceSpace = 0f;

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Kept raw; MPAndroidChart clamps to 0..20 dp.
     */
    public void setSliceSpace(float spaceDp) {
        mSliceSpace = spaceDp;
    }
}
