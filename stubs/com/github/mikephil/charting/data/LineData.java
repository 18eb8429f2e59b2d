// Stand-in for MPAndroidChart (JitPack only, not served): a line chart's data.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... sets) { super(sets); }
}
