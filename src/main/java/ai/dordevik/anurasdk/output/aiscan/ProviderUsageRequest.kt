/*
 * Pairs an integer provider with a measurement id string; neither has a default.
 */
package ai.dordevik.anurasdk.output.aiscan

import kotlinx.serialization.Serializable

@Serializable
public data class ProviderUsageRequest(public val provider: Int, public val measurementId: String)
    {

    companion object}
