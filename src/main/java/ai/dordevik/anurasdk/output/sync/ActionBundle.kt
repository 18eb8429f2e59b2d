package ai.dordevik.anurasdk.output.sync

/**
 * The camera adapter's state, with a lock to wait on until an expected state is reached.
 */
class ActionBundle {
    @Volatile
    var currentState = 0
    @Volatile
    var expectedState = -1
    val lock = Object()

    /** Waits up to [timeoutMillis] for [state]; true when it is reached. */
    fun waitForState(state: Int, timeoutMillis: Long = 3000): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMillis
        synchronized(lock) {
            expectedState = state
            while (currentState != state) {
                val left = deadline - System.currentTimeMillis()
                if (left <= 0) break
                lock.wait(left)
            }
            expectedState = -1
            return currentState == state
        }
    }
}
