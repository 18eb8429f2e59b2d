/*
 * Returns the single shared ProviderQuotaResultSerializer instance as a kotlinx.serialization
 * KSerializer.
 */
package ai.dordevik.anurasdk.output.aiscan;

import kotlinx.serialization.KSerializer;

/** Serializer companion for ProviderQuotaResult. */
public final class QuotaSerializer {
    public final KSerializer serializer() { return ProviderQuotaResultSerializer.INSTANCE; }
}
