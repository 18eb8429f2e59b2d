// Stand-in for MPAndroidChart (JitPack only, not served): plain bars from zero (or the axis floor) to each value.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.List;

public class BarChartRenderer extends DataRenderer {
    protected final BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getData() == null) return;
        float half = mChart.getData().getBarWidth() / 2f;
        float base = Math.min(mViewPortHandler.getContentRect().bottom, mChart.getPixelY(0f));
        mRenderPaint.setStyle(Paint.Style.FILL);
        // Fills only the bar rectangles: no bar shadow or border, which the library's renderer
        // also draws when the chart or data set enables them.
        for (BarDataSet set : mChart.getData().getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            List<GradientColor> gradients = set.getGradientColors();
            int n = visibleCount(entries.size());
            for (int i = 0; i < n; i++) {
                BarEntry e = entries.get(i);
                RectF bar = new RectF(mChart.getPixelX(e.getX() - half), mChart.getPixelY(e.getY() * mAnimator.getPhaseY()),
                        mChart.getPixelX(e.getX() + half), base);
                mRenderPaint.setShader(null);
                mRenderPaint.setColor(set.getColor());
                if (gradients != null && !gradients.isEmpty()) {
                    GradientColor g = gradients.get(i % gradients.size());
                    mRenderPaint.setShader(new LinearGradient(0, bar.top, 0, bar.bottom, g.getStartColor(), g.getEndColor(), Shader.TileMode.CLAMP));
                }
                drawBar(c, bar, mRenderPaint);
            }
        }
        mRenderPaint.setShader(null);
    }

    /** Draws one bar; a renderer with another bar shape overrides this. */
    protected void drawBar(Canvas c, RectF bar, Paint paint) {
        c.drawRect(bar, paint);
    }
}
