/*
 * A singleton clock that reads System.nanoTime. Its values only mean something as differences
 * between two readings.
 */
package ai.dordevik.anurasdk.output.dispatch6;

public final class SystemTimeSource extends TimeSource {

    public static final SystemTimeSource INSTANCE = new SystemTimeSource();

    private SystemTimeSource() {
    }

    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}
