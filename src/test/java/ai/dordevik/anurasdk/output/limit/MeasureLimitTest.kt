package ai.dordevik.anurasdk.output.limit

import ai.dordevik.anurasdk.output.fragment.DataLoader
import android.app.Application
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.FaceRoutes
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The face measurement's quota from the app server: the provider (which measurement screen the
 * front-camera page hosts) and the measurements left, counted down by each usage report.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasureLimitTest {
    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun quotaNamesTheProviderEachUsageCountsDownAndARefusalFallsBackToTheDefaults() = runBlocking {
        AppServer.start()
        MeasureLimitManager.fetchLimitFromServer()
        assertEquals(FaceRoutes.PROVIDER_LOCAL, MeasureLimitManager.dailyMeasureMaxTimes)
        val left = MeasureLimitManager.remainingTimes
        DataLoader(FaceRoutes.PROVIDER_LOCAL, "").load()
        assertEquals(left - 1, MeasureLimitManager.remainingTimes)

        // A usage the server refuses (a provider it does not give) leaves the defaults: 2 a day, no count.
        DataLoader(1, "measurement-1").load()
        assertEquals(2, MeasureLimitManager.dailyMeasureMaxTimes)
        assertEquals(Int.MAX_VALUE, MeasureLimitManager.remainingTimes)
    }
}
