package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * a y axis, left or right, whose range leaves 10% of the data's range free below and above.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private AxisDependency side;

    public YAxis(AxisDependency side) {
        super(10f);
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }
}
