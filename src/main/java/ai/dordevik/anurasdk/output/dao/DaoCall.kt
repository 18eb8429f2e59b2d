/*
 * Writes one row on the SQLite connection it is invoked with. The constructor's kind picks one of
 * four insert paths, and owner and argument are cast to that path's DAO and row type before the
 * write, so the same class serves every table.
 */
package ai.dordevik.anurasdk.output.dao

import ai.dordevik.anurasdk.output.database3.BloodOxygenDao
import ai.dordevik.anurasdk.output.database3.BloodPressureDao
import ai.dordevik.anurasdk.output.database3.HealthDaos
import ai.dordevik.anurasdk.output.database3.HealthDatabaseHolder

import androidx.sqlite.SQLiteConnection

import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.db.model.PulseFace

/** Room's insert callbacks of the four DAOs; [kind] picks the table, [owner] is the DAO. */
class DaoCall(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val argument: Any?,
) : (SQLiteConnection) -> Unit {
    override fun invoke(value: SQLiteConnection) {
        // A kind other than 12 to 15 matches no branch and writes nothing. An owner or argument of
        // the wrong type throws ClassCastException at its cast, before anything is inserted.
        when (kind) {
            12 -> {
                val connection = value
                (owner as BloodOxygenDao).__insertAdapterOfBloodOxygen.insert(connection, argument as BloodOxygen)
                Unit
            }
            13 -> {
                val connection = value
                (owner as BloodPressureDao).__insertAdapterOfBloodPressure.insert(connection, argument as BloodPressure)
                Unit
            }
            14 -> {
                val connection = value
                (owner as HealthDaos).pulseAdapter.insert(connection, argument as Pulse)
                Unit
            }
            15 -> {
                // Kind 15 inserts through the holder's pulseFaceDao, where the other three kinds
                // insert through an adapter field of their DAO.
                val connection = value
                (owner as HealthDatabaseHolder).pulseFaceDao.insert(connection, argument as PulseFace)
                Unit
            }
        }
    }
}
