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
import com.ixterex.workit.graph.DateAxisFormatter;

import java.util.ArrayList;

public class ChartHelper {
    private LineChart chart;
    private int textColor;
    private Context context;
    DateAxisFormatter dateAxisFormatter = null;


    public ChartHelper(LineChart chart, Context context) {
        this.chart = chart;
        this.context = context;

        //Initialise colors
        Resources.Theme theme = context.getTheme();
        // First get the theme primary color
        TypedValue typedValue = new TypedValue();
        // The third argument resolves references, so data holds the final color value rather than
        // a resource id.
        theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        textColor = typedValue.data;

        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.getAxisRight().d(false);
        // Both axes animate in over 1000 ms when the chart is first shown.
        this.chart.animateXY(1000, 1000);
        this.chart.setHighlightPerDragEnabled(false);
        this.chart.setHighlightPerTapEnabled(false);
        this.chart.getLegend().c(textColor);

        XAxis xAxis = this.chart.getXAxis();
        xAxis.c(false);
        xAxis.setPosition(XAxis.XAxisPosition.TOP); // xAxis position (on top of chart)
        xAxis.c(textColor);
        xAxis.e(6f);
        xAxis.g(true);

        YAxis yAxis = this.chart.getAxisLeft();
        yAxis.a(1.0f);

        yAxis.c(textColor);
        YAxis rightAxis = this.chart.getAxisRight();
        rightAxis.a(false);

        Description desc = new Description();
        desc.setText("Date Span: 1 Year");
        desc.c(textColor);
        this.chart.setDescription(desc);
    }

    public void setChartData(ArrayList<Entry> dataset, String legend, long[] timestamps, long minDate) {
        LineData lineData;
        XAxis xAxis = chart.getXAxis();

        // This logs dataset.size() before the null check below, so a null dataset throws here
        // first.
        Log.d("NUMOFENTRIES", dataset.size() + "");

        if (dataset != null) {
            int numOfEntries = dataset.size();

            // At most 6 x-axis labels are shown, and forcing the count spaces them evenly; 3
            // entries give 3 labels.
            if (numOfEntries >= 6) {
                xAxis.setLabelCount(6, true);
            } else {
                xAxis.setLabelCount(numOfEntries, true);
            }
        }

        // A new formatter is made on every call so that date labels are measured from this data's
        // minDate.
        dateAxisFormatter = new DateAxisFormatter(minDate);
        xAxis.setValueFormatter(dateAxisFormatter);
        dateAxisFormatter.setTimestamps(timestamps);

        Legend legend1 = chart.getLegend();
        legend1.f(true);

        LineDataSet lineDataSet = new LineDataSet(dataset, legend);

        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.c(com.github.mikephil.charting.j.a.a());
        lineDataSet.d(com.github.mikephil.charting.j.a.a());

        lineDataSet.d(1.5f);
        lineDataSet.c(false);
        lineDataSet.b(false);

        lineDataSet.j(65);
        lineDataSet.i(com.github.mikephil.charting.j.a.a());

        lineDataSet.a(Color.rgb(244, 117, 117));
        lineDataSet.d(false);

        lineData = new LineData(lineDataSet);

        lineData.b(Color.WHITE);
        lineData.a(9f);

        chart.setData(lineData);

        YAxis leftAxis = chart.getAxisLeft();

        // If the left axis minimum is negative it is set to zero, so the line is never drawn below
        // zero.
        if (leftAxis.t() < 0) {
            leftAxis.b(0);
        }

        // Recomputes the data bounds before the redraw.
        lineData.d();
        chart.invalidate();
    }
}
