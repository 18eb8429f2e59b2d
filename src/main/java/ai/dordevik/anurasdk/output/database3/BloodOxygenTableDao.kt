package ai.dordevik.anurasdk.output.database3

import androidx.room.Dao
import androidx.room.Insert

import com.velsaren.monitor.db.model.BloodOxygen

/** Room DAO of the `blood_oxygen` table; [BloodOxygenDao] is its generated implementation. */
@Dao
interface BloodOxygenTableDao {
    @Insert
    fun insert(oxygen: BloodOxygen)
}
