// Stand-in for MPAndroidChart (JitPack only, not served): the data sets a chart draws, and their bounds.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    @SafeVarargs
    public ChartData(T... sets) { dataSets = new ArrayList<>(Arrays.asList(sets)); }

    public void addDataSet(T set) { dataSets.add(set); }
    public List<T> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    public T getDataSetByIndex(int index) { return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null; }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    /** {xMin, xMax, yMin, yMax} over all entries; NaN when there are none. */
    public float[] getBounds() {
        float[] b = {Float.NaN, Float.NaN, Float.NaN, Float.NaN};
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                if (Float.isNaN(b[0]) || e.getX() < b[0]) b[0] = e.getX();
                if (Float.isNaN(b[1]) || e.getX() > b[1]) b[1] = e.getX();
                if (Float.isNaN(b[2]) || e.getY() < b[2]) b[2] = e.getY();
                if (Float.isNaN(b[3]) || e.getY() > b[3]) b[3] = e.getY();
            }
        }
        return b;
    }
}
