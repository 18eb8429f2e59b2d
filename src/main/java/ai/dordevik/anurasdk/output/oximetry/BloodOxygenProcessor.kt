package ai.dordevik.anurasdk.output.oximetry

import kotlin.math.sqrt

/**
 * State of the camera oximetry that BloodOxygenViewModel runs on each frame: the colour channels'
 * DC levels (exponential moving averages), windows of their AC parts, the red/blue (or red/green)
 * ratio history and the SpO2 history whose median is the result.
 */
class BloodOxygenProcessor {
    var sampleCount = 0
    var logCounter = 0

    var dcInitialized = false
    var dcRed = 0.0
    var dcGreen = 0.0
    var dcBlue = 0.0

    /** The share of the way each frame moves a DC level toward the new sample. */
    val smoothing = 0.05

    val acRed = ArrayDeque<Double>()
    val acGreen = ArrayDeque<Double>()
    val acBlue = ArrayDeque<Double>()

    /** AC samples kept per channel, about two seconds at 30 frames a second. */
    val windowSize = 60

    /** Samples needed before a first SpO2 value. */
    val minSamples = 60

    /** Blue-channel calibration: SpO2 = blueIntercept - blueSlope * ratio. */
    val blueIntercept = 110.0
    val blueSlope = 25.0

    val ratioHistory = ArrayDeque<Double>()
    val ratioHistorySize = 30
    val spo2History = ArrayDeque<Double>()
    val spo2HistorySize = 30

    companion object {
        /** Root mean square of the values; 0 for none. */
        fun rms(values: Collection<Double>): Double =
            if (values.isEmpty()) 0.0 else sqrt(values.sumOf { it * it } / values.size)
    }
}
