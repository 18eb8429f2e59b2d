/*
 * Builds a static table from each TrainPhase ordinal to a fixed case number: PREPARE 1, TRAIN 2,
 * FINISH 3. Constants missing at runtime are caught as NoSuchFieldError, leaving their slots at 0.
 */
package ai.dordevik.anurasdk.output.train;

import ai.dordevik.anurasdk.output.train2.TrainPhase;

// Switch indices for TrainPhase constants
public abstract class TrainPhaseMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[TrainPhase.values().length];
        try {
            mapping[TrainPhase.PREPARE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[TrainPhase.TRAIN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[TrainPhase.FINISH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
