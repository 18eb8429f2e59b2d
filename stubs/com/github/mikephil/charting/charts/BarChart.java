// Stand-in for MPAndroidChart (JitPack only, not served): a bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;

/**
 * A bar chart drawn by BarChartRenderer. Its xPadding is half the bar width, or 0 before data is
 * set.
 */
public class BarChart extends Chart<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected DataRenderer createRenderer() { return new BarChartRenderer(this, getAnimator(), getViewPortHandler()); }

    @Override
    protected float xPadding() { return getData() == null ? 0f : getData().getBarWidth() / 2f; }

    public boolean isDrawBarShadowEnabled() { return drawBarShadow; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public boolean isDrawValueAboveBarEnabled() { return drawValueAboveBar; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
}
