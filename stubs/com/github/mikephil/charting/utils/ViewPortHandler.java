// Stand-in for MPAndroidChart (JitPack only, not served): the chart's content area, handed to renderers.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
