package ai.dordevik.anurasdk.output.codec2

/** Calories of a training from its length: 5 kcal a minute, rounded up. */
object DurationUnits {
    fun unitOf(seconds: Long): Long = (seconds * 5 + 59) / 60
}
