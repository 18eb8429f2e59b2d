/*
 * Returns the single shared FilePresignRequestSerializer instance, so callers reach that
 * serializer through this companion.
 */
package ai.dordevik.anurasdk.output.aiscan;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

/** Serializer companion for FilePresignRequest. */
public final class UsageSerializer {
    public final KSerializer serializer() { return FilePresignRequestSerializer.INSTANCE; }
}
