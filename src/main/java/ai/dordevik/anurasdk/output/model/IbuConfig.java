package ai.dordevik.anurasdk.output.model;

/** The stored answer that the user was identified as paid (IbuConfigLoader); its presence is what counts. */
public final class IbuConfig {
    public final int kind;

    public IbuConfig(int kind) {
        this.kind = kind;
    }
}
