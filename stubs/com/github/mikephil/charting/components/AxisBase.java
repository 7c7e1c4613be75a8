/*
 * Holds one axis' range and its drawing settings for the chart; calculate pads the data range by
 * spacePercent.
 */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * an axis, its range (computed from the data unless the app set the minimum), its labels and lines.
 */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;
    private final IAxisValueFormatter defaultFormatter = new IAxisValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("#,##0.##");

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return format.format(value);
        }
    };
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels;
    private boolean drawLimitLinesBehindData;
    private float granularity = 1f;
    private DashPathEffect gridDashPathEffect;
    private final List<LimitLine> limitLines = new ArrayList<>();

    private boolean customAxisMin;
    private float axisMinimum;
    private float axisMaximum;
    /** Space added below and above the data, in percent of its range. */
    private final float spacePercent;

    protected AxisBase(float spacePercent) {
        this.spacePercent = spacePercent;
    }

    /** Sets the axis range for data from dataMin to dataMax; a minimum the app set stays. */
    public void calculate(float dataMin, float dataMax) {
        float range = dataMax - dataMin;
        float min = dataMin;
        float max = dataMax;
        if (range == 0f) {
            min -= 1f;
            max += 1f;
        }
        if (!customAxisMin) {
            axisMinimum = min - range * spacePercent / 100f;
        }
        axisMaximum = max + range * spacePercent / 100f;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** count is kept within 2 to 25. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter == null ? defaultFormatter : valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /**
     * Only stored, whereas MPAndroidChart draws the labels between grid lines when this is on.
     */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    /**
     * Only stored and never read, whereas MPAndroidChart keeps axis labels at least this far
     * apart.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }
}
