/*
 * Holds a fixed environment constant; isSandbox is true only for PRE_SANDBOX or SANDBOX, so it is
 * false for ONLINE.
 */
package ai.dordevik.anurasdk.output.adapters2;

/**
 * <p>
 * env cfg
 * </p>
 */
public abstract class EnvironmentConfig {
    public static final Environment2 environment = Environment2.ONLINE;
    public static boolean isSandbox() {
        return environment == Environment2.PRE_SANDBOX
                || environment == Environment2.SANDBOX;
    }
}
