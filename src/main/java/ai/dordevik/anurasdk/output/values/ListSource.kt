package ai.dordevik.anurasdk.output.values

/** A store that hands out its items as a list (LazyStore's list kind). */
interface ListSource {
    fun asList(): MutableList<Any?>
}
