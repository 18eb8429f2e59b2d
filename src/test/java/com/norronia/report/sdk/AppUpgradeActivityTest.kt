/*
 * Builds AppUpgradeActivity with Robolectric from intents carrying the force type, version name,
 * description and APK path. The tests cover the prompt's text and its close button, and show that
 * a forced prompt ignores back. A missing file or a null path finishes the activity at once.
 * Upgrading first asks for the unknown-sources permission. Once that is granted and the activity
 * resumes, it starts an install of the APK through a content URI.
 */
package com.norronia.report.sdk

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.norronia.app.report.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The upgrade prompt for a downloaded APK, its forced form, and the install path. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppUpgradeActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var apk: File

    @Before
    fun setUp() {
        System.setProperty("report.server.url", "http://127.0.0.1:9")
        // These tests need only the file to exist. A path to no file finishes the prompt, while
        // this one keeps it open.
        apk = File(app.filesDir, "upgrade.apk").apply { writeBytes(byteArrayOf(0x50, 0x4b, 3, 4)) }
    }

    /**
     * setup runs the activity through create, start and resume before it is returned. A finishing
     * check right after launch therefore shows what the activity decided while starting.
     */
    private fun launch(path: String?, force: Int) = Robolectric.buildActivity(
        AppUpgradeActivity::class.java,
        Intent(app, AppUpgradeActivity::class.java)
            .putExtra("extra_force", force)
            .putExtra("extra_app_version_name", "2.0.1")
            .putExtra("extra_app_content_description", "Faster scans")
            .putExtra("extra_apk_file_path", path)
    ).setup().get()

    @Test
    fun promptShowsVersionAndClosesUnlessForced() {
        val activity = launch(apk.path, AppUpgradeActivity.APK_FORCE_TYPE_NONE)
        // The shown text ends with " V" followed by the version name extra. The text before it is
        // not checked.
        assertTrue(activity.findViewById<TextView>(R.id.app_version).text.endsWith(" V2.0.1"))
        assertEquals("Faster scans", activity.findViewById<TextView>(R.id.app_content).text.toString())
        val close = activity.findViewById<View>(R.id.close)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(activity.isFinishing)

        val forced = launch(apk.path, AppUpgradeActivity.APK_FORCE_TYPE_FORCE)
        assertEquals(View.GONE, forced.findViewById<View>(R.id.close).visibility)
        // With close hidden, back leaves the forced prompt open, so the user cannot dismiss it.
        forced.onBackPressed()
        assertFalse(forced.isFinishing)
    }

    @Test
    fun noDownloadedApkShowsNoPrompt() {
        // Both a path to a file not on disk and no path at all finish the activity during setup.
        assertTrue(launch(File(app.filesDir, "missing.apk").path, 0).isFinishing)
        assertTrue(launch(null, 0).isFinishing)
    }

    @Test
    fun upgradeAsksForInstallPermissionThenInstallsThroughFileProvider() {
        val activity: Activity = launch(apk.path, AppUpgradeActivity.APK_FORCE_TYPE_FORCE)
        val shadow = shadowOf(activity)
        activity.findViewById<View>(R.id.upgrade).performClick()
        // The package manager does not yet allow installs, so the tap opens the settings screen
        // for this package's unknown-sources permission rather than the installer.
        val ask = shadow.nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.action)
        assertEquals("package:" + app.packageName, ask.dataString)

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        (activity as AppUpgradeActivity).onResume()
        val install = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
        assertEquals(app.packageName + ".XuanhuFileProvider", install.data!!.authority)
        // The read grant lets the installer open the content URI.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Only one install intent is started.
        assertNull(shadow.nextStartedActivity)
    }
}
