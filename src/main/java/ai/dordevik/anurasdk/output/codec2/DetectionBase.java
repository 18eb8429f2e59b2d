/*
 * Declares an empty abstract base type with no members or behavior.
 */
package ai.dordevik.anurasdk.output.codec2;

public abstract class DetectionBase {
}
