/*
 * Final fields for a stored event's id, name, time and parameter map; the map reference is kept as
 * given.
 */
package ai.dordevik.anurasdk.output.report;

import java.util.HashMap;

public final class EventRecord {
    public final long id;
    public final String name;
    public final long timestamp;
    public final HashMap params;

    public EventRecord(long id, String name, long timestamp, HashMap params) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
        this.params = params;
    }
}
