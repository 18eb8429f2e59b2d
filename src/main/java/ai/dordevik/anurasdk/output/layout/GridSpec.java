/*
 * Abstract base with no members, carrying no state or behavior of its own.
 */
package ai.dordevik.anurasdk.output.layout;

public abstract class GridSpec {
}
