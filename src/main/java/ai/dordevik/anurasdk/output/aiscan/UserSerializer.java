/*
 * Returns the single shared ProviderUsageRequestSerializer instance, so callers reach that
 * serializer through this companion.
 */
package ai.dordevik.anurasdk.output.aiscan;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

/** Serializer companion for ProviderUsageRequest. */
public final class UserSerializer {
    public final KSerializer serializer() { return ProviderUsageRequestSerializer.INSTANCE; }
}
