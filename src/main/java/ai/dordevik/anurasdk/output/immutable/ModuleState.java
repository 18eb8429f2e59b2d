/*
 * Holds process-wide static state; the two strings are volatile, while moduleFactory is a plain
 * static field.
 */
package ai.dordevik.anurasdk.output.immutable;

/**
 * @Class_Name : ModuleState
 * @Description : ModuleState
 */
public abstract class ModuleState {
    public static volatile String cachedName;
    public static volatile String cachedTag = null;
    public static ModuleFactory moduleFactory = null;
}
