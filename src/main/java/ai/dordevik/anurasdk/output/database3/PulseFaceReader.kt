/*
 * Runs QueryDispatcher(28) read-only, without a transaction, on the sharedModel database.
 */
package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.json.QueryDispatcher

import androidx.room.util.performSuspending

class PulseFaceReader {
    suspend fun invoke() = performSuspending(AppState.sharedModel.db, true, false, QueryDispatcher(28))
}
