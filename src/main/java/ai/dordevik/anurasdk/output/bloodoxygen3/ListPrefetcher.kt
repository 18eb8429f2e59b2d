/*
 * Reads blood oxygen records on the IO dispatcher and returns them as a list.
 */
package ai.dordevik.anurasdk.output.bloodoxygen3

import ai.dordevik.anurasdk.output.database3.BloodOxygenReader
import com.velsaren.monitor.db.model.BloodOxygen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListPrefetcher {
    suspend fun prefetch(): List<BloodOxygen> {
        return withContext(Dispatchers.IO) {
            // The cast checks only that the result is a List and throws ClassCastException
            // otherwise.
            BloodOxygenReader().invoke() as List<BloodOxygen>
        }
    }
}
