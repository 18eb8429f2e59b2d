/*
 * Maps each Edge ordinal to case 1 to 4 (START, TOP, END, BOTTOM) in a table built once at class
 * load.
 */
package ai.dordevik.anurasdk.output.gravity;

import ai.dordevik.anurasdk.output.layout.Edge;

/**
 * Maps each edge to its branch index in a switch.
 */
public abstract class GravitySwitchMapAlt {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[Edge.values().length];
        // Each catch of NoSuchFieldError leaves a constant missing at runtime at 0, so the
        // remaining entries are still set.
        try {
            mapping[Edge.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Edge.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Edge.END.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Edge.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
