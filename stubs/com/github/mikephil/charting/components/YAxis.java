// Stand-in for MPAndroidChart's YAxis. See the README.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
