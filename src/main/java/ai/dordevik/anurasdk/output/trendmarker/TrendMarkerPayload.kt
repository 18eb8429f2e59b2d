/*
 * Pairs a trend marker's time and value, both held as strings.
 */
package ai.dordevik.anurasdk.output.trendmarker

data class TrendMarkerPayload(
    val time: String,
    val value: String,
)
