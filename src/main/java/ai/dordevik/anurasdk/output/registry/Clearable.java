/*
 * Declares one void clear operation with no arguments for implementers to provide.
 */
package ai.dordevik.anurasdk.output.registry;

public interface Clearable {
    void clear();
}
