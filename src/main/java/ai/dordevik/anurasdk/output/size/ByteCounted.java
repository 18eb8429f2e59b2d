/*
 * Implemented by objects that can report their size as a count of bytes.
 */
package ai.dordevik.anurasdk.output.size;

public interface ByteCounted {
    long getByteCount();
}
