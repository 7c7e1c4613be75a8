/*
 * Sets up an MPAndroidChart LineChart once in the constructor, then fills it with one blue line
 * series in setChartData. The constructor applies the theme text colour and turns off tap and drag
 * highlighting and double-tap zoom. It also puts the X axis on top, keeps left-axis steps whole
 * and hides the right-axis labels. Each setChartData call replaces the chart data and the X-axis
 * label formatter, which is built from minDate and the timestamps array, and then redraws. The
 * constructor must run before setChartData, because setChartData relies on the axes it configured.
 */
package com.ixterex.workit.exercise;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.ixterex.workit.graph.DateAxisFormatter;

import java.util.ArrayList;

public class ChartHelper {
    private LineChart chart;
    /**
     * Resolved once from the theme's textColorPrimary and reused for the legend, both axes and the
     * description.
     */
    private int textColor;
    private Context context;
    /**
     * Stays null until the first setChartData call, and each later call replaces it.
     */
    DateAxisFormatter dateAxisFormatter = null;


    public ChartHelper(LineChart chart, Context context) {
        this.chart = chart;
        this.context = context;

        //Initialise colors
        Resources.Theme theme = context.getTheme();
        // First get the theme primary color
        TypedValue typedValue = new TypedValue();
        // Passing resolveRefs true makes typedValue.data hold the final colour value rather than a
        // reference to another attribute.
        theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        textColor = typedValue.data;

        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.getAxisRight().setDrawLabels(false);
        // The 1000 ms animation on both axes is started here at construction, not when data
        // arrives.
        this.chart.animateXY(1000, 1000);
        this.chart.setHighlightPerDragEnabled(false);
        this.chart.setHighlightPerTapEnabled(false);
        this.chart.getLegend().setTextColor(textColor);

        XAxis xAxis = this.chart.getXAxis();
        xAxis.setCenterAxisLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.TOP); // xAxis position (on top of chart)
        xAxis.setTextColor(textColor);
        xAxis.setTextSize(6f);
        // Keeps the first and last X labels drawn inside the chart bounds instead of half clipped
        // at the edges.
        xAxis.setAvoidFirstLastClipping(true);

        YAxis yAxis = this.chart.getAxisLeft();
        // A granularity of 1 keeps left-axis labels at least one unit apart, so a range of 0 to 3
        // shows no 0.5 steps.
        yAxis.setGranularity(1.0f);

        yAxis.setTextColor(textColor);
        YAxis rightAxis = this.chart.getAxisRight();
        rightAxis.setDrawGridLines(false);

        Description desc = new Description();
        // The description text is fixed, whatever data setChartData later receives.
        desc.setText("Date Span: 1 Year");
        desc.setTextColor(textColor);
        this.chart.setDescription(desc);
    }

    public void setChartData(ArrayList<Entry> dataset, String legend, long[] timestamps, long minDate) {
        LineData lineData;
        XAxis xAxis = chart.getXAxis();

        Log.d("NUMOFENTRIES", dataset.size() + "");

        if (dataset != null) {
            int numOfEntries = dataset.size();

            // The label count is capped at 6 and forced, so the labels are spread evenly: 4
            // entries give 4 labels and 10 entries give 6.
            if (numOfEntries >= 6) {
                xAxis.setLabelCount(6, true);
            } else {
                xAxis.setLabelCount(numOfEntries, true);
            }
        }

        // The formatter is attached to the axis and then given the timestamps, and both happen
        // before invalidate so the redraw uses them.
        dateAxisFormatter = new DateAxisFormatter(minDate);
        xAxis.setValueFormatter(dateAxisFormatter);
        dateAxisFormatter.setTimestamps(timestamps);

        Legend chartLegend = chart.getLegend();
        chartLegend.setEnabled(true);

        // One series only; the legend string becomes its label in the chart legend.
        LineDataSet lineDataSet = new LineDataSet(dataset, legend);

        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(ColorTemplate.getHoloBlue());
        lineDataSet.setValueTextColor(ColorTemplate.getHoloBlue());

        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);

        lineDataSet.setFillAlpha(65);
        lineDataSet.setFillColor(ColorTemplate.getHoloBlue());

        lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
        lineDataSet.setDrawCircleHole(false);

        lineData = new LineData(lineDataSet);

        lineData.setValueTextColor(Color.WHITE);
        lineData.setValueTextSize(9f);

        // setData computes the axis range from the entries, so the minimum read below reflects
        // this data.
        chart.setData(lineData);

        YAxis leftAxis = chart.getAxisLeft();

        // A computed minimum below zero, such as -2, is raised to 0, so the left axis never starts
        // below zero.
        if (leftAxis.getAxisMinimum() < 0) {
            leftAxis.setAxisMinimum(0);
        }

        // Reads the data set count, which nothing uses; setData has already computed the bounds.
        lineData.getDataSetCount();
        // Redraws the chart with the new data and formatter.
        chart.invalidate();
    }
}
