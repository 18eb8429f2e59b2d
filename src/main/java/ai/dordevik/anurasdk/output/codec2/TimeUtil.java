/*
 * Rounds seconds up to whole minutes: 61 gives 2, 60 gives 1.
 */
package ai.dordevik.anurasdk.output.codec2;

public abstract class TimeUtil {
    public static final long secondsToMinutesCeil(long seconds) {
        return (long) (float) Math.ceil(seconds / 60.0f);
    }
}
