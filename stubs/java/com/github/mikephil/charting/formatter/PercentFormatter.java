// Stand-in for MPAndroidChart's PercentFormatter (values with a % sign): formats nothing, since this
// stand-in draws no labels.
package com.github.mikephil.charting.formatter;

public class PercentFormatter extends ValueFormatter {
}
