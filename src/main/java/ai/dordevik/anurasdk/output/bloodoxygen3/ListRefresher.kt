/*
 * Reads records through BloodOxygenReversedReader on the IO dispatcher and returns them as a list.
 */
package ai.dordevik.anurasdk.output.bloodoxygen3

import ai.dordevik.anurasdk.output.database3.BloodOxygenReversedReader
import com.velsaren.monitor.db.model.BloodOxygen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListRefresher {
    suspend fun refresh(): List<BloodOxygen> {
        return withContext(Dispatchers.IO) {
            // Element types are erased, so this cast checks only that the result is a List.
            BloodOxygenReversedReader().invoke() as List<BloodOxygen>
        }
    }
}
