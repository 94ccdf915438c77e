// Stand-in for MPAndroidChart's Description: keeps the chart's caption text; draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }
}
