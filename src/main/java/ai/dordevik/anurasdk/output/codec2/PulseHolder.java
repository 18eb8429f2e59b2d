/*
 * Keeps one public, writable static Pulse reference, null until assigned.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.velsaren.monitor.db.model.Pulse;

public abstract class PulseHolder {
    public static Pulse pulse;
}
