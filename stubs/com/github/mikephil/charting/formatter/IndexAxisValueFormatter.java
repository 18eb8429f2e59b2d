// Stand-in for MPAndroidChart (JitPack only, not served): the label at index x, blank outside the array.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
    private String[] values = new String[0];

    public String[] getValues() { return values; }
    public void setValues(String[] values) { this.values = values == null ? new String[0] : values; }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < values.length ? values[index] : "";
    }
}
