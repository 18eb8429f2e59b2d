/*
 * Maps each ProcessingState ordinal to a case code, numbered 1 to 7 in this order: NONE,
 * DETECTING, RUNNING, PAUSED, GENERATING, END, FAILED. A constant not listed here stays 0, so a
 * switch on the code would take its default branch.
 */
package ai.dordevik.anurasdk.output.measure;

import ai.dordevik.anurasdk.output.trendmarker.ProcessingState;

public abstract class MeasureStateWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values().length, so every ordinal indexes inside the array. The codes follow
        // this listing, not ordinal order, so RUNNING always maps to 3.
        int[] mapping = new int[ProcessingState.values().length];
        // Catching NoSuchFieldError lets the table still build when a constant is missing at
        // runtime.
        try {
            mapping[ProcessingState.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProcessingState.DETECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProcessingState.RUNNING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProcessingState.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProcessingState.GENERATING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProcessingState.END.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProcessingState.FAILED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
