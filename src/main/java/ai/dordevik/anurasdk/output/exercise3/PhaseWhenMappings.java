/*
 * Maps a TrainPhase ordinal to the case code that ExercisePlayerViewModel.seekAndPlay checks:
 * PREPARE gives 1, TRAIN gives 2, and every other phase stays 0.
 */
package ai.dordevik.anurasdk.output.exercise3;

import ai.dordevik.anurasdk.output.train2.TrainPhase;

public abstract class PhaseWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[TrainPhase.values().length];
        // Catching NoSuchFieldError lets the table still build when a constant is missing at
        // runtime.
        try {
            mapping[TrainPhase.PREPARE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TrainPhase.TRAIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
