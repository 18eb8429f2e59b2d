/*
 * Returns the single shared FilePresignResultSerializer instance, so callers reach that serializer
 * through this companion.
 */
package ai.dordevik.anurasdk.output.aiscan;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

/** Serializer companion for FilePresignResult. */
public final class PageSerializer {
    public final KSerializer serializer() { return FilePresignResultSerializer.INSTANCE; }
}
