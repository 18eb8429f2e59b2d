package ai.dordevik.anurasdk.output.action;

/** What a vendor id reader keeps while bound: the context, its service connection and the service once connected. */
public final class ActionBundle {
    public final int kind;
    public Object context;
    public Object connection;
    public Object service;

    public ActionBundle(int kind) {
        this.kind = kind;
    }
}
