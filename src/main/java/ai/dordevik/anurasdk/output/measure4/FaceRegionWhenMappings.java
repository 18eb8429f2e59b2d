/*
 * Holds a table for switches over FaceRegion: ordinal 0 maps to case 1, 1 to 2 and 2 to 3. Any
 * slot left unset stays 0.
 */
package ai.dordevik.anurasdk.output.measure4;

// Maps FaceRegion ordinals to the case indices used by switches over FaceRegion.
public abstract class FaceRegionWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[FaceRegion.values().length];
        // Each store is wrapped on its own so that a constant missing at run time only leaves its
        // slot at 0, instead of failing class initialisation and dropping the other mappings.
        try {
            iArr[FaceRegion.FOREHEAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[FaceRegion.LEFT_CHEEK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[FaceRegion.RIGHT_CHEEK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
