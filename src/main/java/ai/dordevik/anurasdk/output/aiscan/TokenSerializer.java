/*
 * Returns the single shared VideoOcrRequestSerializer instance, so callers reach that serializer
 * through this companion.
 */
package ai.dordevik.anurasdk.output.aiscan;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

/** Serializer companion for VideoOcrRequest. */
public final class TokenSerializer {
    public final KSerializer serializer() { return VideoOcrRequestSerializer.INSTANCE; }
}
