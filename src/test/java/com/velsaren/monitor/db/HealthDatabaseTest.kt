package com.velsaren.monitor.db

import ai.dordevik.anurasdk.output.dao.DaoCall
import ai.dordevik.anurasdk.output.database3.PulseFaceQuery
import ai.dordevik.anurasdk.output.json.QueryDispatcher
import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.db.model.PulseFace
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db by lazy {
        Room.databaseBuilder(context, HealthDatabase::class.java, "health.db").allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    private fun read(query: (SQLiteConnection) -> Any?): Any? = runBlocking { performSuspending(db, true, false, query) }

    private fun insert(kind: Int, dao: Any, row: Any) = runBlocking { performSuspending(db, false, true, DaoCall(kind, dao, row)) }

    @Test
    fun pulseRowsComeBackNewestFirstWithTheirBeatList() {
        insert(14, db.pulseDao(), Pulse(pulse = 70, hrv = 40, sdnn = 41.5f, pulseList = listOf(857, 862), status = "normal", createTime = 1_000))
        insert(14, db.pulseDao(), Pulse(pulse = 95, hrv = 20, pulseList = listOf(631), status = "fast", createTime = 2_000))
        val rows = read(QueryDispatcher(27)) as List<*>
        assertEquals(listOf(95, 70), rows.map { (it as Pulse).pulse })
        val older = rows[1] as Pulse
        assertEquals(listOf(857, 862), older.pulseList)
        assertEquals(41.5f, older.sdnn)
    }

    @Test
    fun bloodPressureRecentListKeepsTheSevenNewest() {
        for (i in 1..8) insert(13, db.bloodPressureDao(), BloodPressure(sys = 110 + i, dia = 70, status = "normal", createTime = i * 1_000L))
        assertEquals((8 downTo 2).map { 110 + it }, (read(QueryDispatcher(24)) as List<*>).map { (it as BloodPressure).sys })
        assertEquals(8, (read(QueryDispatcher(25)) as List<*>).size)
    }

    @Test
    fun bloodOxygenInsertedThroughTheDaoIsListed() {
        db.bloodOxygenDao().insert(BloodOxygen(valuePercent = 97, status = "normal", createTime = 5_000))
        db.bloodOxygenDao().insert(BloodOxygen(valuePercent = 93, status = "low", createTime = 6_000))
        val rows = read(QueryDispatcher(23)) as List<*>
        assertEquals(listOf(93, 97), rows.map { (it as BloodOxygen).valuePercent })
    }

    @Test
    fun pulseFaceTodayQueriesSkipInvalidAndLocalRows() {
        val now = System.currentTimeMillis()
        insert(15, db.pulseFaceDao(), PulseFace(score = 80f, pulse = 72f, createTime = now - 2_000, valid = true))
        insert(15, db.pulseFaceDao(), PulseFace(score = 60f, createTime = now - 1_000, valid = true, measureType = "local"))
        insert(15, db.pulseFaceDao(), PulseFace(score = 10f, createTime = now, valid = false, trial = true))
        assertEquals(10f, (read(PulseFaceQuery(1)) as PulseFace).score)
        assertEquals(80f, (read(PulseFaceQuery(0)) as PulseFace).score)
        assertEquals(2L, read(QueryDispatcher(29)))
        assertEquals(3, (read(QueryDispatcher(28)) as List<*>).size)
    }

    @Test
    fun versionFourFileMigratesKeepingItsRows() {
        val file = context.getDatabasePath("health.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `pulse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pulse` INTEGER NOT NULL, `hrv` INTEGER NOT NULL, `pulse_list` TEXT NOT NULL, `status` TEXT NOT NULL, `create_time` INTEGER NOT NULL)")
            old.execSQL("CREATE TABLE `blood_pressure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sys` INTEGER NOT NULL, `dia` INTEGER NOT NULL, `status` TEXT NOT NULL, `create_time` INTEGER NOT NULL)")
            old.execSQL("CREATE TABLE `pulse_face` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `score` REAL NOT NULL, `pulse` REAL NOT NULL, `breath` REAL NOT NULL, `sys` REAL NOT NULL, `dia` REAL NOT NULL, `hrv` REAL NOT NULL, `cardiac_workload` REAL NOT NULL, `mental_stress_index` REAL NOT NULL, `bmi` REAL NOT NULL, `waist_to_height_ratio` REAL NOT NULL, `body_shape_index` REAL NOT NULL, `cardiovascular_disease_risk` REAL NOT NULL, `heart_attack_risk` REAL NOT NULL, `stroke_risk` REAL NOT NULL, `hypertension_risk` REAL NOT NULL, `type_2_diabetes_risk` REAL NOT NULL, `hypercholesterolemia_risk` REAL NOT NULL, `hypertriglyceridemia_risk` REAL NOT NULL, `hemoglobin_a1c_risk` REAL NOT NULL, `fasting_blood_glucose_risk` REAL NOT NULL, `fatty_liver_disease_risk` REAL NOT NULL, `overall_metabolic_health_risk` REAL NOT NULL, `create_time` INTEGER NOT NULL, `valid` INTEGER NOT NULL, `trial` INTEGER NOT NULL DEFAULT false, `measure_type` TEXT NOT NULL DEFAULT 'server')")
            old.insert("pulse", null, ContentValues().apply {
                put("pulse", 66); put("hrv", 35); put("pulse_list", "900,910"); put("status", "normal"); put("create_time", 42L)
            })
            old.version = 4
        }
        val kept = (read(QueryDispatcher(27)) as List<*>).single() as Pulse
        assertEquals(listOf(66, 35, 0), listOf(kept.pulse, kept.hrv, kept.sdnn.toInt()))
        assertEquals(listOf(900, 910), kept.pulseList)
        db.bloodOxygenDao().insert(BloodOxygen(valuePercent = 98, status = "normal", createTime = 43))
        assertEquals(1, (read(QueryDispatcher(22)) as List<*>).size)
        assertNull(read(PulseFaceQuery(1)))
    }
}
