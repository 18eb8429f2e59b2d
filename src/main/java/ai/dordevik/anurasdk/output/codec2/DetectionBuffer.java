/*
 * Holds a mutable value, type code, offset and length next to a source object fixed at
 * construction.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.container.MessageWrapper;

public final class DetectionBuffer {
    public Object value;
    public int type;
    public long offset;
    public int length;
    public final Object source;

    public DetectionBuffer(MessageWrapper source) {
        // The wrapper constructor refuses null, but the registry constructor below stores its
        // argument unchecked.
        if (source == null) {
            throw new NullPointerException("source");
        } else {
            this.source = source;
        }
    }

    public DetectionBuffer(ExtensionRegistryLite source) {
        this.source = source;
    }
}
