package ai.dordevik.anurasdk.output.codec2;

/** A field of an event payload, kept under the Descriptor key by BehaviorEvent.putExtra. */
public final class FieldDescriptor {
    public final String name;

    public FieldDescriptor(String name) {
        this.name = name;
    }
}
