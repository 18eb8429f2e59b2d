package ai.dordevik.anurasdk.output.checks

/** Whether a list store is empty, or holds one item that is done (LazyStore's list kind). */
interface SizeCheck {
    fun isEmptyOrSingleDone(): Boolean
}
