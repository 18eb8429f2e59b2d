package ai.dordevik.anurasdk.output.dialog3

/**
 * DialogTask.
 *
 */
data class DialogTask(val priority: Int, val tag: String, val tryShow: () -> Boolean)
