package ai.dordevik.anurasdk.output.payload;

import java.util.Map;

/** A built event: its name and a fixed copy of its extras (BehaviorEvent.build). */
public final class EventPayload {
    public final String name;
    public final Map extras;

    public EventPayload(String name, Map extras) {
        this.name = name;
        this.extras = extras;
    }
}
