/*
 * Runs PulseFaceQuery(1) read-only, without a transaction, on the sharedModel database.
 */
package ai.dordevik.anurasdk.output.database3

import androidx.room.util.performSuspending

class BloodOxygenLister {
    suspend fun invoke(): Any? = performSuspending(AppState.sharedModel.db, true, false, PulseFaceQuery(1))
}
