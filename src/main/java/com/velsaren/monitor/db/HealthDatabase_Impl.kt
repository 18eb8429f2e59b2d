/*
 * Supplies Room with the database's open delegate, invalidation tracker, migrations and four DAOs.
 * Each DAO is built on first request and then reused. The same four table names feed both table
 * tracking and clearAllTables. The open delegate receives this instance so it can reach
 * initInvalidationTracker.
 */
package com.velsaren.monitor.db

import ai.dordevik.anurasdk.output.database3.BloodOxygenDao
import ai.dordevik.anurasdk.output.database3.BloodPressureDao
import ai.dordevik.anurasdk.output.database3.HealthDaos
import ai.dordevik.anurasdk.output.database3.HealthDatabaseHolder
import ai.dordevik.anurasdk.output.database3.HealthOpenDelegate
import ai.dordevik.anurasdk.output.database3.MeasurementMigration
import ai.dordevik.anurasdk.output.database3.PulseTableDao
import ai.dordevik.anurasdk.output.database3.BloodPressureTableDao
import ai.dordevik.anurasdk.output.database3.PulseFaceTableDao
import ai.dordevik.anurasdk.output.database3.BloodOxygenTableDao

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

import kotlin.reflect.KClass

/**
 * Room's implementation of [HealthDatabase], found by Room under this name. It joins the generated
 * pieces in o.database3: the open delegate, the DAOs and the four auto-migration steps 1 to 5.
 */
class HealthDatabase_Impl : HealthDatabase() {
    /**
     * Lazy, so each DAO is built only when its accessor is first called, and that same instance is
     * returned afterwards.
     */
    private val pulseDao = lazy { HealthDaos(this) }
    private val bloodPressureDao = lazy { BloodPressureDao(this) }
    private val pulseFaceDao = lazy { HealthDatabaseHolder(this) }
    private val bloodOxygenDao = lazy { BloodOxygenDao(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = HealthOpenDelegate(this)

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES)

    /**
     * The false marks the tables as having no foreign keys to handle while clearing.
     */
    override fun clearAllTables() = performClear(false, *TABLES)

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = (1..4).map { MeasurementMigration(it, it + 1, it - 1) }

    override fun pulseDao(): PulseTableDao = pulseDao.value

    override fun bloodPressureDao(): BloodPressureTableDao = bloodPressureDao.value

    override fun pulseFaceDao(): PulseFaceTableDao = pulseFaceDao.value

    override fun bloodOxygenDao(): BloodOxygenTableDao = bloodOxygenDao.value

    /** Lets the open delegate start table tracking on each open. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    companion object {
        // The table names, passed both to the tracker and to clearing.
        private val TABLES = arrayOf("pulse", "blood_pressure", "pulse_face", "blood_oxygen")

        @JvmField
        var initToken = 0
    }
}
