/*
 * Drives a per-second progress count for the owner from its processing state and posts each count
 * to the owner's progress data.
 */
package ai.dordevik.anurasdk.output.bloodoxygen3

import ai.dordevik.anurasdk.output.trendmarker.ProcessingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class CounterLoop(private val owner: BloodOxygenViewModel, private val scope: CoroutineScope) {
    // Counts one-second ticks while running; paused ticks are skipped and the owner is stopped at 20
    suspend fun run() {
        var counter = 0
        while (scope.isActive) {
            delay(1000)
            // Checks the scope again after the wait, so a scope that went inactive during it ends
            // the loop before any state is read.
            if (!scope.isActive) break
            val runState = owner.stateLive.value
            when (runState) {
                ProcessingState.RUNNING -> {
                    counter++
                    owner.progressLive.postValue(counter)
                    if (counter >= 20) {
                        owner.stop()
                        break
                    }
                }
                ProcessingState.PAUSED -> continue
                else -> break
            }
        }
    }
}
