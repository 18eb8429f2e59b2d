package ai.dordevik.anurasdk.output.pulse3

/** Heart-rate variability of a measurement: SDNN and RMSSD in ms, pNN50 in %, LF/HF, stress index 0-100. */
data class PulseStats(
    val sdnn: Double,
    val rmssd: Double,
    val pnn50: Double,
    val lfHf: Double,
    val stressIndex: Double,
)
