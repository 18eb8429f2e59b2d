package ai.dordevik.anurasdk.output.pair;

/** A registered pair of classes: values of source can feed target (ListenerRegistry.findSubtypes). */
public final class ClassPair {
    public final Class source;
    public final Class target;

    public ClassPair(Class source, Class target) {
        this.source = source;
        this.target = target;
    }
}
