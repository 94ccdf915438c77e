// Stand-in for MPAndroidChart's YAxis: keeps the space above its highest value; draws nothing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    protected float mSpaceTop = 10f;

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }
}
