/*
 * Emits a countdown from start down to zero into a flow collector, one value per second.
 */
package ai.dordevik.anurasdk.output.phonelogin

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class CountdownCollector(private val start: Int) {
    suspend fun collect(collector: FlowCollector<Int>) {
        var i = start
        while (i >= 0) {
            // The delay runs before each emit, so start 3 emits 3, 2, 1, 0 over four seconds, and
            // a negative start emits nothing.
            delay(1000L)
            collector.emit(i)
            i--
        }
    }
}
