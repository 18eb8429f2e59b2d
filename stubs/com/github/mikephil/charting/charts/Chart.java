// Stand-in for MPAndroidChart (JitPack only, not served): a plain chart view. It maps values to the
// content area, draws grid lines, axis lines and labels, hands the data to its renderer, keeps the
// selected entry (by a call or a tap) and draws the marker there. No zoom, drag or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {
    /**
     * The description and legend only hold their settings here and are never drawn. MPAndroidChart
     * draws both while they are enabled.
     */
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Of the right axis, only its axis line is drawn here, with no labels or grid lines.
     * MPAndroidChart draws those too for an enabled right axis.
     */
    private final YAxis axisRight = new YAxis();
    private final ChartAnimator animator = new ChartAnimator();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DataRenderer renderer;
    private T data;
    private Highlight[] highlighted;
    private OnChartValueSelectedListener listener;
    private MarkerView marker;
    private boolean touchEnabled = true;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private float extraTopOffset;
    private float extraBottomOffset;
    private final float[] range = new float[4];

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup, as the library's chart is; it draws itself and lays out no children.
        setWillNotDraw(false);
        renderer = createRenderer();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {}

    protected abstract DataRenderer createRenderer();

    public ComponentBase getDescription() { return description; }
    public ComponentBase getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public ChartAnimator getAnimator() { return animator; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public DataRenderer getRenderer() { return renderer; }
    public void setRenderer(DataRenderer renderer) { this.renderer = renderer; }
    public MarkerView getMarker() { return marker; }
    public void setMarker(MarkerView marker) { this.marker = marker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isScaleEnabled() { return scaleEnabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoomEnabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }
    /** In dp. */
    public float getExtraTopOffset() { return extraTopOffset; }
    public void setExtraTopOffset(float offset) { extraTopOffset = offset; }
    public float getExtraBottomOffset() { return extraBottomOffset; }
    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }

    public T getData() { return data; }

    /** The selection stays: a caller highlights only when nothing is highlighted yet. */
    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() { invalidate(); }

    /** The selected entries, or null when nothing is selected. */
    public Highlight[] getHighlighted() { return highlighted; }

    public void highlightValue(float x, int dataSetIndex) { highlightValue(x, Float.NaN, dataSetIndex, true); }

    /** Selects the entry of the data set nearest to x (then y); the listener hears of it when asked. */
    public void highlightValue(float x, float y, int dataSetIndex, boolean callListener) {
        DataSet<? extends Entry> set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : set.getEntryForXValue(x, y);
        highlighted = e == null ? null : new Highlight[] {new Highlight(e.getX(), e.getY(), dataSetIndex)};
        invalidate();
        if (callListener && listener != null) {
            if (e == null) listener.onNothingSelected(); else listener.onValueSelected(e, highlighted[0]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            computeRange();
            float x = range[0] + (event.getX() - viewPortHandler.getContentRect().left) / xScale();
            float y = range[2] + (viewPortHandler.getContentRect().bottom - event.getY()) / yScale();
            int best = -1;
            float bestDistance = Float.MAX_VALUE;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                DataSet<? extends Entry> set = data.getDataSetByIndex(i);
                Entry e = set.isHighlightEnabled() ? set.getEntryForXValue(x, y) : null;
                if (e == null) continue;
                float d = Math.abs(getPixelX(e.getX()) - event.getX()) + Math.abs(getPixelY(e.getY()) - event.getY());
                if (d < bestDistance) { bestDistance = d; best = i; }
            }
            // A tap always selects the nearest entry of a highlight-enabled set, however far away
            // it is, and tapping the selected entry selects it again. MPAndroidChart instead
            // clears the selection and calls onNothingSelected on a tap at the highlighted entry
            // or where no entry is near.
            if (best >= 0) highlightValue(x, y, best, true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }

    /** The pixel of an x value inside the content area. */
    public float getPixelX(float x) {
        return viewPortHandler.getContentRect().left + (x - range[0]) * xScale();
    }

    /** The pixel of a y value (left axis) inside the content area. */
    public float getPixelY(float y) {
        return viewPortHandler.getContentRect().bottom - (y - range[2]) * yScale();
    }

    private float xScale() { return viewPortHandler.getContentRect().width() / (range[1] - range[0]); }

    private float yScale() { return viewPortHandler.getContentRect().height() / (range[3] - range[2]); }

    /** Extra x room beside the data when the axis sets no bounds (half a bar for bar charts). */
    protected float xPadding() { return 0f; }

    private void computeRange() {
        float[] b = data == null ? new float[] {0, 1, 0, 1} : data.getBounds();
        range[0] = !Float.isNaN(xAxis.getAxisMinimum()) ? xAxis.getAxisMinimum() : b[0] - xPadding();
        range[1] = !Float.isNaN(xAxis.getAxisMaximum()) ? xAxis.getAxisMaximum() : b[1] + xPadding();
        range[2] = !Float.isNaN(axisLeft.getAxisMinimum()) ? axisLeft.getAxisMinimum() : b[2];
        range[3] = !Float.isNaN(axisLeft.getAxisMaximum()) ? axisLeft.getAxisMaximum() : b[3];
        for (int i = 0; i < 4; i += 2) {
            if (Float.isNaN(range[i]) || Float.isNaN(range[i + 1])) { range[i] = 0; range[i + 1] = 1; }
            if (range[i + 1] <= range[i]) { range[i] -= 1; range[i + 1] += 1; }
        }
        float pad = Utils.convertDpToPixel(8f);
        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float labelHeight = Utils.convertDpToPixel(xAxis.getTextSize() + xAxis.getYOffset());
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        // The margins are fixed here: 32dp left when left labels show, 8dp on other sides, plus
        // the x-label height and extra offsets. MPAndroidChart measures the widest label text
        // instead.
        viewPortHandler.getContentRect().set(
                leftLabels ? Utils.convertDpToPixel(32f) : pad,
                pad + Utils.convertDpToPixel(extraTopOffset) + (xLabels && !bottom ? labelHeight : 0),
                getWidth() - pad,
                getHeight() - pad - Utils.convertDpToPixel(extraBottomOffset) - (xLabels && bottom ? labelHeight : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeRange();
        RectF content = viewPortHandler.getContentRect();
        if (content.width() <= 0 || content.height() <= 0) return;
        drawAxes(canvas, content);
        if (data == null) return;
        renderer.drawData(canvas);
        if (highlighted == null) return;
        for (Highlight h : highlighted) {
            DataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null ? null : set.getEntryForXValue(h.getX(), h.getY());
            if (e == null) continue;
            float px = getPixelX(e.getX()), py = getPixelY(e.getY());
            // Only line sets get highlight lines, so a selected bar shows just the marker.
            // MPAndroidChart's bar renderer also repaints the selected bar in the highlight
            // colour.
            if (set instanceof LineDataSet) {
                LineDataSet line = (LineDataSet) set;
                paint.setColor(line.getHighLightColor());
                paint.setStrokeWidth(Utils.convertDpToPixel(line.getHighlightLineWidth()));
                if (line.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(px, content.top, px, content.bottom, paint);
                if (line.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(content.left, py, content.right, py, paint);
            }
            if (marker != null) {
                marker.refreshContent(e, h);
                marker.draw(canvas, px, py);
            }
        }
    }

    private void drawAxes(Canvas canvas, RectF content) {
        paint.setStyle(Paint.Style.STROKE);
        float[] yValues = axisLeft.labelValues(range[2], range[3]);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            line(canvas, axisLeft.getGridColor(), axisLeft.getGridLineWidth());
            for (float v : yValues) canvas.drawLine(content.left, getPixelY(v), content.right, getPixelY(v), paint);
        }
        if (axisLeft.isDrawZeroLineEnabled() && range[2] <= 0 && range[3] >= 0) {
            line(canvas, axisLeft.getGridColor(), axisLeft.getGridLineWidth());
            canvas.drawLine(content.left, getPixelY(0), content.right, getPixelY(0), paint);
        }
        float[] xValues = xAxis.labelValues(range[0], range[1]);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            line(canvas, xAxis.getGridColor(), xAxis.getGridLineWidth());
            for (float v : xValues) canvas.drawLine(getPixelX(v), content.top, getPixelX(v), content.bottom, paint);
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? content.bottom : content.top;
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            line(canvas, xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            line(canvas, axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            line(canvas, axisRight.getAxisLineColor(), axisRight.getAxisLineWidth());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            text(xAxis, Paint.Align.CENTER);
            float ty = bottom ? content.bottom + Utils.convertDpToPixel(xAxis.getYOffset() + xAxis.getTextSize())
                    : content.top - Utils.convertDpToPixel(xAxis.getYOffset());
            for (float v : xValues) canvas.drawText(xAxis.label(v), getPixelX(v), ty, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            text(axisLeft, Paint.Align.RIGHT);
            for (float v : yValues) canvas.drawText(axisLeft.label(v), content.left - Utils.convertDpToPixel(4f), getPixelY(v), paint);
        }
    }

    private void line(Canvas canvas, int color, float widthDp) {
        paint.setColor(color);
        paint.setStrokeWidth(Utils.convertDpToPixel(widthDp));
    }

    private void text(ComponentBase axis, Paint.Align align) {
        paint.setColor(axis.getTextColor());
        paint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        paint.setTextAlign(align);
    }
}
