package ai.dordevik.anurasdk.output.codec2;

/** The key under which an event's field descriptor is kept (BehaviorEvent.putExtra). */
public interface Descriptor {
}
