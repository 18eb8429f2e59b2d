/*
 * Declares an abstract class with no fields or methods.
 */
package ai.dordevik.anurasdk.output.codec2;

public abstract class ProtoHolder {
}
