package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.LineChart;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * turns touches on a chart into gestures, tells the chart's OnChartGestureListener of them, and
 * highlights the entry nearest to a tap (or to a drag, if the chart allows it). The chart has no
 * zoom or pan, so it reports no scale or translate.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private final LineChart chart;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private ChartGesture lastGesture = ChartGesture.NONE;
    private float downX;
    private float downY;

    public ChartTouchListener(LineChart chart) {
        this.chart = chart;
        gestureDetector = new GestureDetector(chart.getContext(), this);
        touchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartGesture.NONE;
            downX = event.getX();
            downY = event.getY();
            if (listener != null) {
                listener.onChartGestureStart(event, lastGesture);
            }
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (lastGesture == ChartGesture.NONE
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    lastGesture = ChartGesture.DRAG;
                }
                if (lastGesture == ChartGesture.DRAG && chart.isHighlightPerDragEnabled()) {
                    chart.highlightValue(chart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onChartGestureEnd(event, lastGesture);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        lastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartSingleTapped(e);
        }
        // Tapping the entry that is already highlighted highlights it again here, where the
        // library's listener clears the highlight instead.
        if (chart.isHighlightPerTapEnabled()) {
            chart.highlightValue(chart.getHighlightByTouchPoint(e.getX(), e.getY()), true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only reports the double tap, where the library's listener also zooms in when the chart
        // allows double-tap zoom.
        lastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartDoubleTapped(e);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        lastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        lastGesture = ChartGesture.FLING;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
