package ai.dordevik.anurasdk.output.phonelogin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/** Counts down from [total], reporting each value to [onTick] and calling [onFinish] at the end. */
fun lambda(
    total: Int,
    onBegin: (CoroutineScope) -> Unit,
    onFinish: () -> Unit,
    onTick: (Int) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    val scope = this
    flow {
        // Emits total down to 0 inclusive, e.g. 60 gives 61 ticks.
        for (remaining in total downTo 0) {
            emit(remaining)
            // The delay also follows the final 0, so onFinish comes about a second after it.
            delay(1000)
        }
    }
        .onStart { onBegin(scope) }
        .onCompletion { onFinish() }
        .catch { }
        .collect { onTick(it) }
}
