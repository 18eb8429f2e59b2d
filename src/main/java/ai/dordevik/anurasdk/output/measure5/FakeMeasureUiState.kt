/*
 * Holds measure screen values; every field defaults to zero, empty or false.
 */
package ai.dordevik.anurasdk.output.measure5

data class FakeMeasureUiState(
    val progressMs: Float = 0f,
    val heartRate: Float = 0f,
    val respirationRate: Float = 0f,
    val hrv: Float = 0f,
    val signalData: FloatArray = FloatArray(0),
    val isRunning: Boolean = false
)
