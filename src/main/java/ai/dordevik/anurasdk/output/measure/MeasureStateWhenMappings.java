package ai.dordevik.anurasdk.output.measure;

import ai.dordevik.anurasdk.output.state.MeasureState;

public abstract class MeasureStateWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // MeasureState ordinals map to case numbers 1 through 7 in the order listed, NONE to
        // FAILED. Any state not listed keeps 0.
        int[] mapping = new int[MeasureState.values().length];
        // Each NoSuchFieldError catch lets the class still initialise if that constant no longer
        // exists, and its slot then stays 0.
        try {
            mapping[MeasureState.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MeasureState.DETECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MeasureState.RUNNING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MeasureState.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MeasureState.GENERATING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MeasureState.END.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MeasureState.FAILED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
