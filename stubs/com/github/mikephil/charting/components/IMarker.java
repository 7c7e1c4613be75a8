package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * what the chart draws at a highlighted entry.
 */
public interface IMarker {

    /** Called by the chart with the highlighted entry before it draws the marker. */
    void refreshContent(Entry e, Highlight highlight);

    /** Where the marker's top left corner goes, relative to the entry's point. */
    MPPointF getOffset();

    /**
     * MPAndroidChart's IMarker also has getOffsetForDrawingAtPoint.
     */
    void draw(Canvas canvas, float posX, float posY);
}
