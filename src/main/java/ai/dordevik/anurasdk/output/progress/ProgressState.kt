package ai.dordevik.anurasdk.output.progress

/**
 * A page's load progress as its bar shows it: the bar, whether it shows, whether the load has
 * finished, and the callbacks waiting on the page (cleared when the page goes).
 */
class ProgressState(val kind: Int) {
    @JvmField var progressBar: Any? = null
    @JvmField var visible = true
    var isFinished = false
    var pendingCallbacks: ArrayList<Any>? = null
    var callbacks: ArrayList<Any>? = null
}
