/*
 * Mimics the MPAndroidChart line chart as a direct ViewGroup subclass, whereas in the library
 * LineChart derives from BarLineChartBase and Chart; setData fixes the axis ranges, and each
 * onDraw recomputes the content rectangle and maps entries into it with xPixel and yPixel.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * a view that draws each data set of its LineData as a line in the set's colour, over axis ranges
 * computed from the data in setData (or the minimum the app sets), with x labels from the x axis'
 * value formatter. A tap highlights the nearest entry and tells the listeners; the marker is
 * refreshed with the highlighted entry and drawn at it. saveToPath writes the chart as a PNG.
 * There is no zoom, pan or animation: those setters only store their value.
 */
public class LineChart extends ViewGroup {

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private IMarker marker;
    private Highlight[] highlighted;

    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener selectionListener;
    private ChartTouchListener touchListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground = true;
    private int animationMillisX;
    private int animationMillisY;
    private Easing.EasingOption animationEasing;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final DecimalFormat valueFormat = new DecimalFormat("#,##0.##");

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        touchListener = new ChartTouchListener(this);
    }

    /** Shows the data, clears the highlights and computes the axis ranges from it. */
    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        if (data != null) {
            float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
            float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
            for (ILineDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
            if (xMin > xMax) {
                xMin = xMax = yMin = yMax = 0f;
            }
            xAxis.calculate(xMin, xMax);
            axisLeft.calculate(yMin, yMax);
            axisRight.calculate(yMin, yMax);
        }
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    /**
     * Only stored: onDraw never fills the content area, whereas in MPAndroidChart this flag draws
     * a grey rectangle behind the data.
     */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animationMillisX = durationMillis;
        animationEasing = easing;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animationMillisX = durationMillisX;
        animationMillisY = durationMillisY;
    }

    /** Highlights the given values; null clears all highlights. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Highlights one value (null clears) and, if asked, tells the value-selected listener. */
    public void highlightValue(Highlight high, boolean callListener) {
        highlightValues(high == null ? null : new Highlight[]{high});
        if (callListener && selectionListener != null) {
            if (high == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(getEntryForHighlight(high), high);
            }
        }
    }

    /**
     * The entry nearest in x to the point (x, y) of this view, and of those the nearest in y, among
     * the sets that may highlight.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null) {
            return null;
        }
        computeContent();
        Highlight nearest = null;
        float bestX = Float.MAX_VALUE, bestY = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSets().get(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(xPixel(e.getX()) - x), dy = Math.abs(yPixel(e.getY(), set) - y);
                if (dx < bestX || (dx == bestX && dy < bestY)) {
                    bestX = dx;
                    bestY = dy;
                    nearest = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return nearest;
    }

    private Entry getEntryForHighlight(Highlight high) {
        if (data == null || high.getDataSetIndex() >= data.getDataSetCount()) {
            return null;
        }
        ILineDataSet set = data.getDataSets().get(high.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == high.getX() && e.getY() == high.getY()) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        return touchListener.onTouch(this, event);
    }

    /**
     * Writes the chart as a PNG to external storage + pathOnSD + "/" + title + ".png"; false if
     * that failed.
     */
    public boolean saveToPath(String title, String pathOnSD) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (getBackground() == null) {
                canvas.drawColor(Color.WHITE);
            }
            draw(canvas);
            OutputStream stream = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()
                    + pathOnSD + "/" + title + ".png");
            try {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Child views added to this chart are never laid out here, whereas MPAndroidChart's Chart lays
     * each child out over the chart's bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || !hasEntries()) {
            if (!TextUtils.isEmpty(noDataText)) {
                // The no-data text takes the left axis' text colour and size here, whereas
                // MPAndroidChart draws it with its own info paint, which is orange by default.
                textPaint(axisLeft, Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        computeContent();
        drawYAxis(canvas, axisLeft, content.left - dp(4), Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, content.right + dp(4), Paint.Align.LEFT);
        drawXAxis(canvas);

        int saveId = canvas.save();
        canvas.clipRect(content);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restoreToCount(saveId);
        for (ILineDataSet set : data.getDataSets()) {
            if (set.isDrawValuesEnabled()) {
                drawValues(canvas, set);
            }
        }
        drawHighlights(canvas);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    private boolean hasEntries() {
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void textPaint(ComponentBase component, Paint.Align align) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(component.getTextColor());
        paint.setTextSize(dp(component.getTextSize()));
        paint.setTextAlign(align);
    }

    private boolean drawsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    /**
     * Labels are spread evenly from the axis minimum to its maximum, so 6 labels over 0 to 100
     * fall at 0, 20, 40, 60, 80 and 100, and granularity and the force flag are ignored;
     * MPAndroidChart picks rounded intervals unless the label count is forced.
     */
    private float labelValue(AxisBase axis, int index) {
        float min = axis.getAxisMinimum();
        return min + index * (axis.getAxisMaximum() - min) / (axis.getLabelCount() - 1);
    }

    private String label(AxisBase axis, int index) {
        return axis.getValueFormatter().getFormattedValue(labelValue(axis, index), axis);
    }

    private float widestLabel(YAxis axis) {
        textPaint(axis, Paint.Align.LEFT);
        float widest = 0;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            widest = Math.max(widest, paint.measureText(label(axis, i)));
        }
        return widest;
    }

    private boolean xLabelsOnTop() {
        XAxis.XAxisPosition p = xAxis.getPosition();
        return p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.TOP_INSIDE || p == XAxis.XAxisPosition.BOTH_SIDED;
    }

    private boolean xLabelsAtBottom() {
        XAxis.XAxisPosition p = xAxis.getPosition();
        return p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTTOM_INSIDE || p == XAxis.XAxisPosition.BOTH_SIDED;
    }

    /** The area of the data: the view less room for the axis labels and the legend. */
    private void computeContent() {
        float left = dp(8), right = dp(8), top = dp(8), bottom = dp(8);
        if (drawsLabels(axisLeft)) {
            left += widestLabel(axisLeft) + dp(4);
        }
        if (drawsLabels(axisRight)) {
            right += widestLabel(axisRight) + dp(4);
        }
        if (drawsLabels(xAxis)) {
            float height = dp(xAxis.getTextSize()) + dp(4);
            // The inside positions also get room outside the content here, whereas MPAndroidChart
            // reserves no room for TOP_INSIDE and BOTTOM_INSIDE labels and draws them within the
            // data area.
            top += xLabelsOnTop() ? height : 0;
            bottom += xLabelsAtBottom() ? height : 0;
        }
        if (legend.isEnabled()) {
            bottom += dp(legend.getTextSize()) + dp(4);
        }
        content.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private float xPixel(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (x - xAxis.getAxisMinimum()) / (range == 0 ? 1 : range) * content.width();
    }

    private float yPixel(float y, ILineDataSet set) {
        YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return content.bottom - (y - axis.getAxisMinimum()) / (range == 0 ? 1 : range) * content.height();
    }

    private void gridPaint(AxisBase axis) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp(0.5f));
        paint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float labelX, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float y = content.bottom - (labelValue(axis, i) - axis.getAxisMinimum()) / (range == 0 ? 1 : range) * content.height();
            // Only the left axis draws grid lines here, whereas MPAndroidChart also draws the
            // right axis' grid lines when they are enabled.
            if (axis.isDrawGridLinesEnabled() && axis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                gridPaint(axis);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                textPaint(axis, align);
                canvas.drawText(label(axis, i), labelX, y + paint.getTextSize() / 3f, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            gridPaint(axis);
            paint.setPathEffect(null);
            float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        for (int i = 0; i < xAxis.getLabelCount(); i++) {
            float x = xPixel(labelValue(xAxis, i));
            if (xAxis.isDrawGridLinesEnabled()) {
                gridPaint(xAxis);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                textPaint(xAxis, Paint.Align.CENTER);
                String text = label(xAxis, i);
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = paint.measureText(text) / 2f;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                if (xLabelsOnTop()) {
                    canvas.drawText(text, x, content.top - dp(4), paint);
                }
                if (xLabelsAtBottom()) {
                    canvas.drawText(text, x, content.bottom + dp(4) + paint.getTextSize(), paint);
                }
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            gridPaint(xAxis);
            paint.setPathEffect(null);
            float y = xLabelsOnTop() ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                line.moveTo(xPixel(e.getX()), yPixel(e.getY(), set));
            } else {
                line.lineTo(xPixel(e.getX()), yPixel(e.getY(), set));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xPixel(set.getEntryForIndex(set.getEntryCount() - 1).getX()), content.bottom);
            fill.lineTo(xPixel(set.getEntryForIndex(0).getX()), content.bottom);
            fill.close();
            if (set.getFillDrawable() != null) {
                int saveId = canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                set.getFillDrawable().draw(canvas);
                canvas.restoreToCount(saveId);
            } else {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(line, paint);

        if (set.isDrawCirclesEnabled()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xPixel(e.getX()), yPixel(e.getY(), set), dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(xPixel(e.getX()), yPixel(e.getY(), set), dp(set.getCircleRadius()) / 2f, paint);
                }
            }
        }
    }

    /**
     * Draws the value of every entry, whereas MPAndroidChart leaves values out when the data has
     * more entries than its maximum visible count, which is 100 unless changed.
     */
    private void drawValues(Canvas canvas, ILineDataSet set) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0) + dp(4);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            canvas.drawText(valueFormat.format(e.getY()), xPixel(e.getX()), yPixel(e.getY(), set) - lift, paint);
        }
    }

    private void drawHighlights(Canvas canvas) {
        if (highlighted == null) {
            return;
        }
        for (Highlight high : highlighted) {
            Entry e = getEntryForHighlight(high);
            if (e == null) {
                continue;
            }
            ILineDataSet set = data.getDataSets().get(high.getDataSetIndex());
            float x = xPixel(e.getX());
            float y = yPixel(e.getY(), set);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(dp(0.5f));
            paint.setPathEffect(set.getDashPathEffectHighlight());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            canvas.drawLine(content.left, y, content.right, y, paint);
            if (marker != null) {
                marker.refreshContent(e, high);
                marker.draw(canvas, x, y);
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description.isEnabled() && !TextUtils.isEmpty(description.getText())) {
            textPaint(description, Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right - dp(4), content.bottom - dp(4), paint);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        float size = dp(legend.getTextSize());
        float x = content.left;
        float baseline = getHeight() - dp(8);
        for (ILineDataSet set : data.getDataSets()) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(2));
            switch (legend.getForm()) {
                case NONE:
                case EMPTY:
                    break;
                case LINE:
                    canvas.drawLine(x, baseline - size / 3f, x + size, baseline - size / 3f, paint);
                    break;
                case CIRCLE:
                    canvas.drawCircle(x + size / 2f, baseline - size / 3f, size / 2f, paint);
                    break;
                default:
                    canvas.drawRect(x, baseline - size * 0.8f, x + size * 0.8f, baseline, paint);
                    break;
            }
            x += size + dp(4);
            if (set.getLabel() != null) {
                textPaint(legend, Paint.Align.LEFT);
                canvas.drawText(set.getLabel(), x, baseline, paint);
                x += paint.measureText(set.getLabel()) + dp(12);
            }
        }
    }
}
