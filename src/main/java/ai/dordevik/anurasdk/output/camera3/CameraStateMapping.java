/*
 * Maps each CameraState ordinal to a case number starting at 1, with INIT as 1 through ERROR as 5,
 * so code can switch over the enum.
 */
package ai.dordevik.anurasdk.output.camera3;

public abstract class CameraStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the enum's constant count so every ordinal has a slot. A slot that is never
        // assigned stays 0.
        int[] mapping = new int[CameraState.values().length];
        // If a constant is absent at run time, the NoSuchFieldError is swallowed and only that
        // slot stays 0.
        try {
            mapping[CameraState.INIT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[CameraState.TAKE_PHOTO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored2) {
        }
        try {
            mapping[CameraState.PROCESSING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored3) {
        }
        try {
            mapping[CameraState.FINISH.ordinal()] = 4;
        } catch (NoSuchFieldError ignored4) {
        }
        try {
            mapping[CameraState.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError ignored5) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
