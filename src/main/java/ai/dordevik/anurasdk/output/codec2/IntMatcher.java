/*
 * Single-method predicate that tests an int value.
 */
package ai.dordevik.anurasdk.output.codec2;

public interface IntMatcher {
   boolean matches(int value);
}
