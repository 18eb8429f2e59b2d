/*
 * Loads the BloodOxygen and Pulse lists on the IO dispatcher in the caller's scope and posts them
 * to the view model, with null results becoming empty lists.
 */
package ai.dordevik.anurasdk.output.pulse

import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ai.dordevik.anurasdk.output.database3.BloodOxygenReader
import ai.dordevik.anurasdk.output.database3.PulseListLoader
import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.db.model.Pulse

class LoadPulseFacesJob(
    private val viewModel: PulseViewModel
) {
    suspend fun run(scope: CoroutineScope) {
        // Both lists load concurrently
        val latestDeferred = scope.async(Dispatchers.IO) {
            BloodOxygenReader().invoke() as List<BloodOxygen>?
        }
        val historyDeferred = scope.async(Dispatchers.IO) {
            PulseListLoader().invoke() as List<Pulse>?
        }
        // The awaits run in order, so primaryList is posted first and secondaryList is posted only
        // after that, even if the Pulse load finished earlier.
        viewModel.primaryList.postValue(latestDeferred.await() ?: emptyList())
        viewModel.secondaryList.postValue(historyDeferred.await() ?: emptyList())
    }
}
