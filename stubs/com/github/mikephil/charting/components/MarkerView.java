// Stand-in for MPAndroidChart (JitPack only, not served): a layout drawn beside the selected entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {
    private float offsetX;
    private float offsetY;
    private Chart<?> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    public Chart<?> getChartView() { return chartView; }
    public void setChartView(Chart<?> chart) { chartView = chart; }
    public void setOffset(float x, float y) { offsetX = x; offsetY = y; }

    /** Subclasses fill their views from the entry, then call this to size the marker. */
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    /** Draws the marker with its offset from the point (posX, posY). */
    public void draw(Canvas canvas, float posX, float posY) {
        canvas.save();
        canvas.translate(posX + offsetX, posY + offsetY);
        draw(canvas);
        canvas.restore();
    }

    private void measureAndLayout() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
