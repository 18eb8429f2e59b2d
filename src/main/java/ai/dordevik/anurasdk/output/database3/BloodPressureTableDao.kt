package ai.dordevik.anurasdk.output.database3

import androidx.room.Dao

/** Room DAO of the `blood_pressure` table; [BloodPressureDao] is its generated implementation. */
@Dao
interface BloodPressureTableDao
