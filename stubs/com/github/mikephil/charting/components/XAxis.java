// Stand-in for MPAndroidChart's XAxis. See the README.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition position) {
        // The stand-in always draws the labels below the line.
    }
}
