// Stand-in for MPAndroidChart's IndexAxisValueFormatter: keeps the axis labels, one per x index;
// formats nothing, since this stand-in draws no labels.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter extends ValueFormatter {

    private String[] mValues;

    public IndexAxisValueFormatter(Collection<String> values) {
        mValues = values.toArray(new String[0]);
    }
}
