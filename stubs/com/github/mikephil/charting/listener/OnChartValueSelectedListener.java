package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * told when a tap highlights an entry, or highlights nothing.
 */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
