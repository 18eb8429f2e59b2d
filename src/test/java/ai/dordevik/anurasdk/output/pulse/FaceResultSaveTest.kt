/*
 * Checks how face-analysis results become pulse_face rows in the app database. saveMeasureResult
 * needs an earlier measurement loaded into AppState; without one it throws IllegalStateException
 * and stores nothing. SaveMeasurementJob stores an AI scan's risk percentages as fractions. Each
 * test reads back the newest row through BloodOxygenLister.
 */
package ai.dordevik.anurasdk.output.pulse

import ai.dordevik.anurasdk.output.aiscan.VideoOcrResult
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.database3.BloodOxygenLister
import ai.dordevik.anurasdk.output.report.SdkCore
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.db.model.PulseFace
import com.tools.pay.PaySdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A result of the app's own face analysis is stored as an "rppg" pulse_face built on the last measurement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FaceResultSaveTest {
    private lateinit var vm: PulseViewModel

    @Before
    fun init() {
        // As PulseApplication.onCreate and the report SDK's init do.
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        // The SDK core gets the same application context and is marked initialized before the view
        // model is built.
        SdkCore.appContext = ApplicationProvider.getApplicationContext()
        SdkCore.initialized = true
        vm = PulseViewModel(ApplicationProvider.getApplicationContext())
    }

    /**
     * Every table is cleared after each test, so the next test's first latest() finds no rows.
     */
    @After
    fun clearTables() = runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }

    private fun latest() = runBlocking { BloodOxygenLister().invoke() as PulseFace? }

    @Test
    fun measuredRatesReplaceTheLastMeasurementsAndNothingIsStoredWithoutOne() = runBlocking {
        // runCatching holds the exception, so the test can check its type and then confirm that no
        // row was written.
        val refused = runCatching { vm.saveMeasureResult(72f, 15f) }
        assertTrue(refused.exceptionOrNull() is IllegalStateException)
        assertNull(latest())

        AppState.loadFace(PulseFace(score = 80f, pulse = 60f, breath = 14f, sys = 118f, dia = 76f, strokeRisk = 0.04f,
            createTime = System.currentTimeMillis() - 60_000, valid = true))
        // A breath of 0 is passed in, yet the saved breath is the loaded 14, so the zero does not
        // replace it.
        vm.saveMeasureResult(72f, 0f)
        val saved = latest()!!
        assertEquals("rppg", saved.measureType)
        assertEquals(72f, saved.pulse)
        assertEquals(14f, saved.breath)
        // The loaded 118 is not copied as is, so only a range is checked, and strokeRisk likewise
        // around the loaded 0.04.
        assertTrue("${saved.sys}", saved.sys in 90f..120f)
        assertTrue("${saved.strokeRisk}", saved.strokeRisk in 0.033f..0.0479f)
    }

    @Test
    fun aiScanRisksAreStoredUnderTheirOwnNames() = runBlocking {
        // The refresh after the save asks the pay SDK whether the user is a member.
        PaySdk.initContext(ApplicationProvider.getApplicationContext())
        val scan = VideoOcrResult(hrBpm = 72.0, bpCvd = 10.0, bpStroke = 3.0, bpHeartAttack = 2.0, hptRiskProb = 60.0,
            dbtRiskProb = 40.0, tgRiskProb = 30.0, fldRiskProb = 20.0, hba1cRiskProb = 50.0, overallMetabolicRiskProb = 70.0)
        SaveMeasurementJob(0f, scan, 0f, vm, "key").run()
        val saved = latest()!!
        // Each percentage is divided by 100: bpCvd 10 becomes 0.1, bpStroke 3 becomes 0.03, and
        // hptRiskProb 60 becomes 0.6.
        assertEquals(listOf(0.1f, 0.03f, 0.02f, 0.6f, 0.4f, 0.3f, 0.2f, 0.5f, 0.7f),
            listOf(saved.cardiovascularDiseaseRisk, saved.strokeRisk, saved.heartAttackRisk, saved.hypertensionRisk, saved.type2DiabetesRisk,
                saved.hypertriglyceridemiaRisk, saved.fattyLiverDiseaseRisk, saved.hemoglobinA1cRisk, saved.overallMetabolicHealthRisk))
    }
}
