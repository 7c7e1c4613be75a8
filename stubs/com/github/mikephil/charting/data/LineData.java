package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * the data sets a LineChart shows.
 */
public class LineData {

    private List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
    }

    public LineData(ILineDataSet... dataSets) {
        this(new ArrayList<ILineDataSet>(Arrays.asList(dataSets)));
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** Sets the value text colour of every data set. */
    public void setValueTextColor(int color) {
        // Casts each set to LineDataSet, so any other ILineDataSet throws ClassCastException;
        // MPAndroidChart calls the method through the interface.
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).setValueTextColor(color);
        }
    }

    /** Sets the value text size (dp) of every data set. */
    public void setValueTextSize(float size) {
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).setValueTextSize(size);
        }
    }
}
