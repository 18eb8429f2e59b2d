package ai.dordevik.anurasdk.output.subscribe2

import kotlinx.coroutines.CoroutineScope

/**
 * 容器类：持有一个挂起 lambda 和两个普通 lambda (the work, what gets its value, what gets its failure).
 */
class LambdaHolder<T> {
    /**
     * All fields start null.
     */
    var block: (suspend CoroutineScope.() -> T)? = null
    var result: ((T) -> Unit)? = null
    var exception: ((Throwable) -> Unit)? = null
}
