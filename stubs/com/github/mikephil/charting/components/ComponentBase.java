// Stand-in for MPAndroidChart (JitPack only, not served): a chart part (axis, legend, description) and its text style.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;
    private int textColor = 0xFF000000;
    private float textSize = 10f;
    private float yOffset = 5f;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
    /** In dp. */
    public float getTextSize() { return textSize; }
    public void setTextSize(float size) { textSize = size; }
    /** In dp. */
    public float getYOffset() { return yOffset; }
    public void setYOffset(float offset) { yOffset = offset; }
}
