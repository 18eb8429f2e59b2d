package ai.dordevik.anurasdk.output.rgb

/** Receives the mean skin colour of one camera frame and the frame's timestamp (ns). */
fun interface RgbListener {
    fun invoke(r: Float, g: Float, b: Float, timestampNs: Long)
}
