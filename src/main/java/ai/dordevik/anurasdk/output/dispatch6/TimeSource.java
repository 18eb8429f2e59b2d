/*
 * An abstract clock with one method that returns a nanosecond reading, so callers can swap in
 * another implementation.
 */
package ai.dordevik.anurasdk.output.dispatch6;

public abstract class TimeSource {
    public abstract long nanoTime();
}
