// Stand-in for MPAndroidChart (JitPack only, not served): plain straight lines and circles, whatever the mode.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.List;

public class LineChartRenderer extends DataRenderer {
    protected final LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getData() == null) return;
        // The fill colour and the drawFilled flag are never read, so no area under the line is
        // drawn, unlike the library when drawFilled is set.
        for (LineDataSet set : mChart.getData().getDataSets()) {
            List<Entry> entries = set.getEntries();
            int n = visibleCount(entries.size());
            float phaseY = mAnimator.getPhaseY();
            if (set.getLineWidth() > 0 && n > 1) {
                Path path = new Path();
                for (int i = 0; i < n; i++) {
                    float x = mChart.getPixelX(entries.get(i).getX()), y = mChart.getPixelY(entries.get(i).getY() * phaseY);
                    if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                mRenderPaint.setStyle(Paint.Style.STROKE);
                // Converts here because this stub's data set keeps the width in dp, where the
                // library's already holds pixels.
                mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
                mRenderPaint.setColor(set.getColor());
                c.drawPath(path, mRenderPaint);
            }
            if (!set.isDrawCirclesEnabled()) continue;
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                float x = mChart.getPixelX(entries.get(i).getX()), y = mChart.getPixelY(entries.get(i).getY() * phaseY);
                mRenderPaint.setColor(set.getCircleColor(i));
                c.drawCircle(x, y, Utils.convertDpToPixel(set.getCircleRadius()), mRenderPaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(x, y, Utils.convertDpToPixel(set.getCircleHoleRadius()), mRenderPaint);
                }
            }
        }
    }
}
