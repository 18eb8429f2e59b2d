/*
 * Declares the Room database over four entity tables at schema version 5, reached from older
 * versions through chained automatic migrations. The companion holds a shared map of open
 * instances keyed by file name, and close drops the "health.db" entry so the map stops holding a
 * closed database.
 */
package com.velsaren.monitor.db

import ai.dordevik.anurasdk.output.database3.PulseTableDao
import ai.dordevik.anurasdk.output.database3.BloodPressureTableDao
import ai.dordevik.anurasdk.output.database3.Migrations
import ai.dordevik.anurasdk.output.database3.PulseFaceTableDao
import ai.dordevik.anurasdk.output.database3.BloodOxygenTableDao

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase

import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.db.model.PulseFace

/**
 * Each AutoMigration covers one version step, and Room needs the exported schema file for every
 * version to generate them.
 */
@Database(
    entities = [Pulse::class, BloodPressure::class, PulseFace::class, BloodOxygen::class],
    version = 5,
    autoMigrations = [AutoMigration(from = 1, to = 2), AutoMigration(from = 2, to = 3), AutoMigration(from = 3, to = 4), AutoMigration(from = 4, to = 5)],
    exportSchema = true
)
abstract class HealthDatabase : RoomDatabase() {
    abstract fun pulseDao(): PulseTableDao
    abstract fun bloodPressureDao(): BloodPressureTableDao
    abstract fun pulseFaceDao(): PulseFaceTableDao
    abstract fun  bloodOxygenDao(): BloodOxygenTableDao

    final override fun close() {
        super.close()
        // Runs after super.close, so the entry is removed only once closing has returned.
        instances.remove("health.db")
    }

    companion object {
        @JvmField
        val migrationHelper = Migrations()

        @JvmField
        val instances = HashMap<String, HealthDatabase>()

        @JvmField
        val lock = Any()
    }
}
