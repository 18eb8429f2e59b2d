package ai.dordevik.anurasdk.output.report

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.stubs.ReportRoutes
import com.velsaren.monitor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** Job 26's background work: the report SDK started by the agreed start, and the events the app logs. */
@RunWith(RobolectricTestRunner::class)
class ReportSdkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun agreedStart() {
        AppServer.start()
        PayServer.start()
        // The start runs once a process; each test here starts it anew against these servers.
        PulseApplication.sdkInitialized = false
        SdkCore.initialized = false
        AppBootstrap.initSdks()
    }

    @After
    fun stopServer() = AppServer.stop()

    private fun received(name: String) = synchronized(ReportRoutes.events) { ReportRoutes.events.lastOrNull { it.name == name } }

    @Test
    fun agreedStartInitialisesTheSdkWhichReportsTheAppAlive() {
        waitFor(Duration.ofMillis(200)) { received("xh_alive") != null }
        assertEquals("/adtrack", received("xh_alive")!!.path)
        assertEquals("", SdkCore.cachedString)
    }

    @Test
    fun loggedEventReachesTheReportServerAndLeavesTheStore() {
        AnalyticsEvents.logEvent("home_measure_click", mapOf("from" to "home"))

        waitFor(Duration.ofMillis(200)) { received("home_measure_click") != null }
        val sent = received("home_measure_click")!!
        assertEquals("/", sent.path)
        assertEquals("home", sent.params!!.getString("from"))
        waitFor(Duration.ofMillis(200)) { EventDatabase.getInstance(app).queryEvents("behavior_event", "5").isEmpty() }
    }
}
