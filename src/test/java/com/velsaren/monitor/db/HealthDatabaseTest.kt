/*
 * Exercises the health database through AppState and the SDK's saver, reader and lister classes,
 * with the application context set before each test. Pulse rows are saved and read back by day,
 * newest first and through AppState.pulseFlow. Blood pressure and blood oxygen tests check the
 * order each reader returns. Pulse face tests check which of today's rows each lister picks. The
 * last test writes a version-4 file by hand with SQLiteDatabase and opens it through Room, so the
 * migration must keep the old pulse row and give it the new sdnn column.
 */
package com.velsaren.monitor.db

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.database3.BloodOxygenLister
import ai.dordevik.anurasdk.output.database3.BloodOxygenReader
import ai.dordevik.anurasdk.output.database3.BloodOxygenReversedReader
import ai.dordevik.anurasdk.output.database3.BloodPressureReader
import ai.dordevik.anurasdk.output.database3.BloodPressureSaver
import ai.dordevik.anurasdk.output.database3.PulseListLoader
import ai.dordevik.anurasdk.output.database3.PulseFaceReader
import ai.dordevik.anurasdk.output.database3.PulseLister
import ai.dordevik.anurasdk.output.database3.BloodPressureReversedReader
import ai.dordevik.anurasdk.output.json.QueryDispatcher
import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.util.performSuspending
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.WAIT_LIMIT
import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.db.model.PulseFace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each table through the app's own provider (AppState), its savers and the readers the screens use. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthDatabaseTest {
    /**
     * Milliseconds in one day, 86,400,000, used to place rows whole days before now.
     */
    private val day = 24 * 3600_000L

    @Before
    fun init() {
        // As PulseApplication.onCreate does.
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
    }

    @Test
    fun pulseSavedIsReadBackByDayAndNewestFirst() = runBlocking {
        val now = System.currentTimeMillis()
        // old lies nine days back, outside the seven-day window read below; earlier is one day
        // back and recent is now.
        val old = Pulse(pulse = 61, hrv = 50, pulseList = listOf(980), status = "slow", createTime = now - 9 * day)
        val earlier = Pulse(pulse = 70, hrv = 40, sdnn = 41.5f, pulseList = listOf(857, 862), status = "normal", createTime = now - day)
        val recent = Pulse(pulse = 95, hrv = 20, pulseList = listOf(631), status = "fast", createTime = now)
        // UNDISPATCHED runs the coroutine up to its first suspension at once, so first() is
        // already collecting before the inserts; the test expects that one emission to hold only
        // old, with pulse 61.
        val emitted = async(start = CoroutineStart.UNDISPATCHED) { AppState.pulseFlow.first() }
        // Under Robolectric the test thread is the main looper's thread, and Room rejects blocking
        // queries there unless the database allows them, so the inserts run on Dispatchers.IO.
        withContext(Dispatchers.IO) {
            Pulse.insert(old)
            Pulse.insert(earlier)
            Pulse.insert(recent)
        }
        // withTimeout bounds the wait by WAIT_LIMIT, 60 s, so a flow that never emits fails
        // instead of hanging.
        assertEquals(listOf(61), (withTimeout(WAIT_LIMIT.toMillis()) { emitted.await() } as List<*>).map { (it as Pulse).pulse })
        // Seven days back from now keeps earlier and recent but drops old, oldest first: 70, then
        // 95.
        val week = Pulse.queryByDay(7)
        assertEquals(listOf(70, 95), week.map { it.pulse })
        // The list and the float sdnn must survive the round trip unchanged.
        assertEquals(listOf(857, 862), week[0].pulseList)
        assertEquals(41.5f, week[0].sdnn)
        // PulseListLoader returns every row, newest first: 95, 70, 61.
        assertEquals(listOf(95, 70, 61), (PulseListLoader().invoke() as List<*>).map { (it as Pulse).pulse })
    }

    @Test
    fun bloodPressureReadersGiveAllNewestFirstAndTheLastSevenOldestFirst() = runBlocking {
        // sys runs 111 to 118 with createTime 1,000 to 8,000 ms, so a larger sys is always a later
        // row.
        for (i in 1..8) BloodPressureSaver(BloodPressure(sys = 110 + i, dia = 70, status = "normal", createTime = i * 1_000L)).invoke()
        // All eight rows, newest first: 118 down to 111.
        assertEquals((8 downTo 1).map { 110 + it }, (BloodPressureReader().invoke() as List<*>).map { (it as BloodPressure).sys })
        // Only the last seven, oldest first: 112 to 118, so the 111 row is dropped.
        assertEquals((2..8).map { 110 + it }, BloodPressureReversedReader().invoke().map { (it as BloodPressure).sys })
    }

    @Test
    fun bloodOxygenInsertedThroughTheDaoIsListed() = runBlocking {
        withContext(Dispatchers.IO) {
            // Inserted straight through the DAO rather than a saver class.
            AppState.db.bloodOxygenDao().insert(BloodOxygen(valuePercent = 97, status = "normal", createTime = 5_000))
            AppState.db.bloodOxygenDao().insert(BloodOxygen(valuePercent = 93, status = "low", createTime = 6_000))
        }
        // Newest first: 93 at 6,000 ms comes before 97 at 5,000 ms; the reversed reader gives the
        // opposite order.
        assertEquals(listOf(93, 97), (BloodOxygenReader().invoke() as List<*>).map { (it as BloodOxygen).valuePercent })
        assertEquals(listOf(97, 93), BloodOxygenReversedReader().invoke().map { (it as BloodOxygen).valuePercent })
    }

    @Test
    fun pulseFaceTodayReadersSkipInvalidAndLocalRows() = runBlocking {
        val now = System.currentTimeMillis()
        // Three rows for today: a valid row with the default measure type, a valid "local" row,
        // and a newest row that is invalid and a trial.
        AppState.loadFace(PulseFace(score = 80f, pulse = 72f, createTime = now - 2_000, valid = true))
        AppState.loadFace(PulseFace(score = 60f, createTime = now - 1_000, valid = true, measureType = "local"))
        AppState.loadFace(PulseFace(score = 10f, createTime = now, valid = false, trial = true))
        // BloodOxygenLister yields the newest row, score 10, while PulseLister yields the valid
        // non-local row, score 80.
        assertEquals(10f, (BloodOxygenLister().invoke() as PulseFace).score)
        assertEquals(80f, (PulseLister().invoke() as PulseFace).score)
        assertEquals(2L, performSuspending(AppState.db, true, false, QueryDispatcher(29)))
        // PulseFaceReader applies no filter and returns all three rows.
        assertEquals(3, (PulseFaceReader().invoke() as List<*>).size)
    }

    @Test
    fun versionFourFileMigratesKeepingItsRows() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The database folder may not exist yet in Robolectric, hence mkdirs before SQLite creates
        // the file.
        val file = context.getDatabasePath("health-v4.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `pulse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pulse` INTEGER NOT NULL, `hrv` INTEGER NOT NULL, `pulse_list` TEXT NOT NULL, `status` TEXT NOT NULL, `create_time` INTEGER NOT NULL)")
            old.execSQL("CREATE TABLE `blood_pressure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sys` INTEGER NOT NULL, `dia` INTEGER NOT NULL, `status` TEXT NOT NULL, `create_time` INTEGER NOT NULL)")
            // pulse_face is created with no rows, so the query on it after the migration must give
            // null.
            old.execSQL("CREATE TABLE `pulse_face` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `score` REAL NOT NULL, `pulse` REAL NOT NULL, `breath` REAL NOT NULL, `sys` REAL NOT NULL, `dia` REAL NOT NULL, `hrv` REAL NOT NULL, `cardiac_workload` REAL NOT NULL, `mental_stress_index` REAL NOT NULL, `bmi` REAL NOT NULL, `waist_to_height_ratio` REAL NOT NULL, `body_shape_index` REAL NOT NULL, `cardiovascular_disease_risk` REAL NOT NULL, `heart_attack_risk` REAL NOT NULL, `stroke_risk` REAL NOT NULL, `hypertension_risk` REAL NOT NULL, `type_2_diabetes_risk` REAL NOT NULL, `hypercholesterolemia_risk` REAL NOT NULL, `hypertriglyceridemia_risk` REAL NOT NULL, `hemoglobin_a1c_risk` REAL NOT NULL, `fasting_blood_glucose_risk` REAL NOT NULL, `fatty_liver_disease_risk` REAL NOT NULL, `overall_metabolic_health_risk` REAL NOT NULL, `create_time` INTEGER NOT NULL, `valid` INTEGER NOT NULL, `trial` INTEGER NOT NULL DEFAULT false, `measure_type` TEXT NOT NULL DEFAULT 'server')")
            // pulse_list is stored as the text "900,910" and must come back as the list [900,
            // 910].
            old.insert("pulse", null, ContentValues().apply {
                put("pulse", 66); put("hrv", 35); put("pulse_list", "900,910"); put("status", "normal"); put("create_time", 42L)
            })
            // Marking the file as version 4 makes Room run its migrations when it opens the older
            // file.
            old.version = 4
        }
        // Built as AppState builds health.db.
        val db = Room.databaseBuilder(context, HealthDatabase::class.java, file.name).build()
        val kept = (performSuspending(db, true, false, QueryDispatcher(27)) as List<*>).single() as Pulse
        // sdnn had no column in the old table and reads as 0 after the migration.
        assertEquals(listOf(66, 35, 0), listOf(kept.pulse, kept.hrv, kept.sdnn.toInt()))
        assertEquals(listOf(900, 910), kept.pulseList)
        // The version-4 file had no blood_oxygen table, so this insert only works once the
        // migration has created it.
        withContext(Dispatchers.IO) { db.bloodOxygenDao().insert(BloodOxygen(valuePercent = 98, status = "normal", createTime = 43)) }
        assertEquals(1, (performSuspending(db, true, false, QueryDispatcher(22)) as List<*>).size)
        assertNull(performSuspending(db, true, false, ai.dordevik.anurasdk.output.database3.PulseFaceQuery(1)))
        // Closes this second database so the file is released.
        db.close()
    }
}
