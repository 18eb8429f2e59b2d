// Stand-in for MPAndroidChart (JitPack only, not served): the share of each series drawn (1 = all).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    private float phaseX = 1f;
    private float phaseY = 1f;

    public float getPhaseX() { return phaseX; }
    public void setPhaseX(float phaseX) { this.phaseX = phaseX; }
    public float getPhaseY() { return phaseY; }
    public void setPhaseY(float phaseY) { this.phaseY = phaseY; }
}
