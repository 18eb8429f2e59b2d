/*
 * Exposes one instance, created at class load, through INSTANCE; the class holds no state.
 */
package ai.dordevik.anurasdk.output.holder;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
