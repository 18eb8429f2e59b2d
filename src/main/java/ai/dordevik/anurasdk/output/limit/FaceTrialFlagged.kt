package ai.dordevik.anurasdk.output.limit

import ai.dordevik.anurasdk.output.database3.AppState
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** The trial measurements used so far: the face measurements saved with the trial flag. */
object FaceTrialFlagged {
    suspend operator fun invoke(): Int = performSuspending(AppState.sharedModel.db, true, false) { connection: SQLiteConnection ->
        val statement = connection.prepare("SELECT COUNT(*) FROM pulse_face WHERE trial = 1")
        try {
            if (statement.step()) statement.getLong(0).toInt() else 0
        } finally {
            statement.close()
        }
    }
}
