package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.report.EventDatabase
import ai.dordevik.anurasdk.output.report.SdkCore
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.ReportRoutes
import com.velsaren.monitor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** An event the app logs is stored by the report SDK, sent to the report server, then removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsEventsTest {
    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun loggedEventReachesTheReportServerAndLeavesTheStore() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder2.appContext = app
        SdkCore.appContext = app
        SdkCore.initialized = true
        AppServer.start()

        AnalyticsEvents.logEvent("home_measure_click", mapOf("from" to "home"))

        waitFor(Duration.ofMillis(200)) { synchronized(ReportRoutes.events) { ReportRoutes.events.any { it.name == "home_measure_click" } } }
        val sent = synchronized(ReportRoutes.events) { ReportRoutes.events.first { it.name == "home_measure_click" } }
        assertEquals("/", sent.path)
        assertEquals("home", sent.params!!.getString("from"))
        waitFor(Duration.ofMillis(200)) { EventDatabase.getInstance(app).queryEvents("behavior_event", "5").isEmpty() }
    }
}
