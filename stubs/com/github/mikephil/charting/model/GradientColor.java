// Stand-in for MPAndroidChart (JitPack only, not served): a bar's top-to-bottom gradient.
package com.github.mikephil.charting.model;

public class GradientColor {
    private final int startColor;
    private final int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() { return startColor; }
    public int getEndColor() { return endColor; }
}
