// Stand-in for MPAndroidChart's ValueFormatter, the base of the value and axis label formatters:
// formats nothing, since this stand-in draws no labels.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
