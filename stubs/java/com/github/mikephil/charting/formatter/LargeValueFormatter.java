// Stand-in for MPAndroidChart's LargeValueFormatter (values as 1.1k, 2m, ...): formats nothing, since
// this stand-in draws no labels.
package com.github.mikephil.charting.formatter;

public class LargeValueFormatter extends ValueFormatter {
}
