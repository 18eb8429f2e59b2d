/*
 * Returns the single shared VideoOcrResultSerializer instance, so callers reach that serializer
 * through this companion.
 */
package ai.dordevik.anurasdk.output.aiscan;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

/** Serializer companion for VideoOcrResult. */
public final class ConfigSerializer {
    public final KSerializer serializer() { return VideoOcrResultSerializer.INSTANCE; }
}
