package ai.dordevik.anurasdk.output.database3

import androidx.room.Dao

/** Room DAO of the `pulse` table; [HealthDaos] is its generated implementation. */
@Dao
interface PulseTableDao
