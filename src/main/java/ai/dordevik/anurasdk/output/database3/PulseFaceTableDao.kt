package ai.dordevik.anurasdk.output.database3

import androidx.room.Dao

/** Room DAO of the `pulse_face` table; [HealthDatabaseHolder] is its generated implementation. */
@Dao
interface PulseFaceTableDao
