package ai.dordevik.anurasdk.output.report

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.util.PrefsHelper
import android.app.Application
import android.content.pm.ProviderInfo
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.norronia.app.report.sdk.R
import com.norronia.report.sdk.AppStatusActivity
import com.norronia.report.sdk.AppUpgradeActivity
import com.norronia.report.sdk.XHLifecycleProvider
import com.tools.pay.PayPrefs
import com.tools.pay.PaySdk
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.stubs.ReportRoutes
import com.velsaren.monitor.waitFor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The report SDK's work at start: events, the app's status notice, the upgrade prompt. */
@RunWith(RobolectricTestRunner::class)
class ReportSdkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startServers() {
        // Android creates the manifest's content providers on the application at start; Robolectric leaves it to the host.
        XHLifecycleProvider().attachInfo(app, ProviderInfo().apply { authority = "${app.packageName}.XHLifecycleProvider" })
        AppServer.start()
        PayServer.start()
    }

    @After
    fun stopServer() {
        ReportRoutes.status = JSONObject().put("type", 0)
        ReportRoutes.release = null
        AppServer.stop()
        // The start also signed in a pay user: later test classes find the process as it was before any start.
        PulseApplication.sdkInitialized = false
        PayPrefs.prefs.value.edit().clear().commit()
        PayServer.users.clear()
        PayServer.orders.clear()
        PaySdk.userFlow.value = null
    }

    /** The agreed start; it runs once a process, so each test here starts it anew against these servers. */
    private fun agreedStart() {
        // A new process has no upload in flight: the answer to one that an earlier test left going
        // is lost with that test's loopers, so the flags it set would hold back every later batch.
        ReportHelper.forceFlag = false
        ReportHelper.reportEnabled = false
        PulseApplication.sdkInitialized = false
        SdkCore.initialized = false
        AppBootstrap.initSdks()
        // The start also signs in a pay user: wait for it, so nothing of it arrives after the test.
        waitFor(Duration.ofMillis(20)) { PaySdk.userFlow.value != null }
    }

    private fun received(name: String) = synchronized(ReportRoutes.events) { ReportRoutes.events.lastOrNull { it.name == name } }

    private fun started(activity: Class<*>): Intent {
        var found: Intent? = null
        waitFor(Duration.ofMillis(200)) {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { if (it.component?.className == activity.name) found = it }
            found != null
        }
        return found!!
    }

    @Test
    fun agreedStartInitialisesTheSdkWhichReportsTheAppAlive() {
        agreedStart()
        waitFor(Duration.ofMillis(200)) { received("xh_alive") != null }
        assertEquals("/adtrack", received("xh_alive")!!.path)
        assertEquals("", SdkCore.cachedString)
    }

    @Test
    fun configLoadersAskTheServerAtStart() {
        agreedStart()
        val prefs = ReportHelper.getReportPrefs()
        // The attribution config is kept; holding no AppLog key, it has the AppLog loader ask in turn.
        waitFor(Duration.ofMillis(200)) { ReportHelper.initConfig != null && prefs.getInt("key_event_count_AppLogLoader", 0) > 0 }
        assertEquals("", ReportHelper.initConfig!!.content)
        // No paid user is identified, so nothing is kept for it.
        waitFor(Duration.ofMillis(200)) { prefs.getInt("key_event_count_IbuConfigLoader", 0) > 0 }
        assertFalse(prefs.contains("key_ibu_config"))
    }

    @Test
    fun keptAppLogEventIsSentAgainAndItsResultReported() {
        agreedStart()
        val store = EventDatabase.getInstance(app)
        store.save(JSONObject().put("key", "applog_purchase").put("value", JSONObject().put("amount", 30)).put("type", 1))

        AppLogReporter.retryPendingEvents()
        waitFor(Duration.ofMillis(200)) { received("applog_purchase") != null }
        assertEquals("fail", received("applog_purchase")!!.params!!.getString("jevent"))
        waitFor(Duration.ofMillis(200)) { store.openDatabase().query("applog_event", null, null, null, null, null, null).use { it.count == 0 } }
    }

    @Test
    fun loggedEventReachesTheReportServerAndLeavesTheStore() {
        agreedStart()
        AnalyticsEvents.logEvent("home_measure_click", mapOf("from" to "home"))

        waitFor(Duration.ofMillis(200)) { received("home_measure_click") != null }
        val sent = received("home_measure_click")!!
        assertEquals("/", sent.path)
        assertEquals("home", sent.params!!.getString("from"))
        waitFor(Duration.ofMillis(200)) { EventDatabase.getInstance(app).queryEvents("behavior_event", "5").isEmpty() }
    }

    @Test
    fun resumedPagesAreReportedOnceAgreedLeavingOutTheNavigationHost() {
        agreedStart()
        val before = synchronized(ReportRoutes.events) { ReportRoutes.events.size }
        val prefs = ai.dordevik.anurasdk.output.prefs2.PrefsHelper.getSharedPrefs()
        prefs.edit().putBoolean("agree_privacy_policy", true).commit()
        try {
            val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            page.supportFragmentManager.beginTransaction().add(NavHostFragment(), "host").add(Fragment(), "page").commitNow()
        } finally {
            prefs.edit().remove("agree_privacy_policy").commit()
        }

        fun pages() = synchronized(ReportRoutes.events) { ReportRoutes.events.drop(before).filter { it.name == "event_page_resume" }.map { it.params!! } }
        waitFor(Duration.ofMillis(200)) { pages().size >= 2 }
        assertEquals(listOf("activity:FragmentActivity:-", "fragment:Fragment:FragmentActivity"),
            pages().map { it.getString("pageType") + ":" + it.getString("pageName") + ":" + it.optString("host", "-") })
    }

    @Test
    fun blockingStatusShowsTheNotice() {
        ReportRoutes.status = JSONObject().put("type", 3).put("content", "Service paused for maintenance")
        agreedStart()

        val intent = started(AppStatusActivity::class.java)
        val notice = Robolectric.buildActivity(AppStatusActivity::class.java, intent).setup().get()
        assertEquals("Service paused for maintenance", notice.findViewById<TextView>(R.id.content).text.toString())
    }

    @Test
    fun newerVersionIsDownloadedAndOffered() {
        val apk = byteArrayOf(0x50, 0x4b, 3, 4, 1, 2, 3)
        val next = PrefsHelper.getVersionCode(app).toLong() + 1
        ReportRoutes.release = ReportRoutes.Release(next, "9.9.9", "Faster scans", AppUpgradeActivity.APK_FORCE_TYPE_FORCE, apk)
        agreedStart()

        val intent = started(AppUpgradeActivity::class.java)
        assertEquals(AppUpgradeActivity.APK_FORCE_TYPE_FORCE, intent.getIntExtra("extra_force", 0))
        assertEquals("Faster scans", intent.getStringExtra("extra_app_content_description"))
        assertArrayEquals(apk, File(intent.getStringExtra("extra_apk_file_path")!!).readBytes())
        val prompt = Robolectric.buildActivity(AppUpgradeActivity::class.java, intent).setup().get()
        assertTrue(prompt.findViewById<TextView>(R.id.app_version).text.endsWith(" V9.9.9"))
    }
}
