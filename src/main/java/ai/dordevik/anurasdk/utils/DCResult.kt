package ai.dordevik.anurasdk.utils

/** Optical quality metrics of one frame, as the DFX collector reports them. */
interface DCResult {
    val values: List<Float>
}
