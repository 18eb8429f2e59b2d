/*
 * Builds the lookup table used to switch on WorkerScheduler.WorkerState. Each state's ordinal
 * indexes a case number from 1 to 5.
 */
package ai.dordevik.anurasdk.output.dispatch6;

// Switch indices for the worker states.
public abstract class ThreadStateMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sizing by values().length gives every ordinal a slot. Any state not set below stays 0.
        int[] mapping = new int[WorkerScheduler.WorkerState.values().length];
        // Each assignment is guarded separately, so a constant missing at runtime
        // (NoSuchFieldError) leaves only its own slot at 0 and the rest still map. For example,
        // PARKING's ordinal slot gets 1 and TERMINATED's gets 5.
        try {
            mapping[WorkerScheduler.WorkerState.PARKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WorkerScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WorkerScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WorkerScheduler.WorkerState.DORMANT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WorkerScheduler.WorkerState.TERMINATED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
