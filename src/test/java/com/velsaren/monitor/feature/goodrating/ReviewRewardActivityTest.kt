/*
 * Checks the good-review reward flow against the pay and app servers started for each test. It
 * covers three cases: the pay server's package config turning the reward sheet on in the main
 * screen, an uploaded screenshot being sent to the app server and coming back rejected, and a
 * claim after a passed check being refused by the grant. Setup accepts the privacy policy, clears
 * the stored reward state, starts the SDKs, waits for a user and gives it a third-platform id.
 * tearDown resets the user, stored state, recorded screenshots, package config and flags, and
 * stops the app server.
 */
package com.velsaren.monitor.feature.goodrating

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.review.RewardEvent
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import com.tools.pay.PaySdk
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.stubs.ReviewRoutes
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The good-review reward: the screenshot goes to the app-server stand-in, whose grant refuses. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReviewRewardActivityTest {
    @Before
    fun loggedInUser() {
        PayServer.start()
        AppServer.start()
        PrefsHelper.getSharedPrefs().edit().putBoolean("agree_privacy_policy", true).remove("review_reward_state").commit()
        // Reset before each initSdks() call in this class so the SDKs start again.
        PulseApplication.sdkInitialized = false
        AppBootstrap.initSdks()
        // Polled until the SDKs' start has produced a user.
        waitFor(Duration.ofMillis(20)) { PaySdk.userFlow.value != null }
        // single() throws unless the pay server holds exactly one user.
        PayServer.users.values.single().thirdPlatformUserId = "ali_1"
        // Re-reads the user so the client sees the new id.
        runBlocking { PaySdk.queryUser() }
    }

    @After
    fun tearDown() {
        PayServer.users.values.forEach { it.thirdPlatformUserId = null }
        runBlocking { PaySdk.queryUser() }
        PrefsHelper.getSharedPrefs().edit().remove("review_reward_state").commit()
        ReviewRoutes.screenshots.clear()
        PayServer.pkgExt = "{}"
        MeasureLimitManager.isGoodRatingOn = false
        AppServer.stop()
        PulseApplication.sdkInitialized = false
    }

    private fun shown(page: ReviewRewardActivity, view: View) = view.visibility == View.VISIBLE

    @Test
    fun thePayServersConfigOffersTheRewardOnTheMainScreen() {
        // The SDKs' start reads the package config the server's operator set.
        PayServer.pkgExt = "{\"isGoodRatingOn\":true}"
        // Starts the SDKs again so they read the package config just set.
        PulseApplication.sdkInitialized = false
        AppBootstrap.initSdks()
        waitFor(Duration.ofMillis(20)) { MeasureLimitManager.isGoodRatingOn }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, main.get().supportFragmentManager.findFragmentByTag("ReviewRewardBottomSheet")?.isAdded)
        // Runs the main screen through to the end of its lifecycle.
        main.pause().stop().destroy()
    }

    @Test
    fun anUploadedScreenshotIsCheckedByTheServerAndShownRejected() {
        val page = Robolectric.buildActivity(ReviewRewardActivity::class.java).setup().get()
        page.binding.btnGoRate.performClick()
        // Discards the intent the rate button started, which nothing opens.
        shadowOf(page).nextStartedActivity
        page.binding.uploadArea.performClick()
        val picker = shadowOf(page).nextStartedActivityForResult

        val screenshot = File.createTempFile("review", ".png")
        screenshot.outputStream().use { Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Returns the white 360 × 640 PNG as the picker's result.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(screenshot)))
        // The upload state shows right away, before the server's answer.
        assertEquals(true, shown(page, page.binding.uploadSuccessState))

        waitFor(Duration.ofMillis(20)) { shown(page, page.binding.rejectedCard) }
        // The server recorded the picture's size as width x height.
        assertEquals(listOf("360x640"), ReviewRoutes.screenshots)
        // The -1 is the default if no state were stored.
        assertEquals(RewardEvent.REJECTED.ordinal, PrefsHelper.getSharedPrefs().getInt("review_reward_state", -1))
        assertEquals(true, shown(page, page.binding.btnReUpload))
    }

    @Test
    fun aPassedReviewsClaimIsRefusedByTheGrant() {
        // As after a passed check (the stand-in's check passes none).
        PrefsHelper.saveReviewRewardState(RewardEvent.PASSED.ordinal)
        val page = Robolectric.buildActivity(ReviewRewardActivity::class.java).setup().get()
        assertEquals(true, shown(page, page.binding.passedCard))
        page.binding.btnClaimReward.performClick()
        // The claim's answer comes back asynchronously, so this waits for its toast.
        waitFor(Duration.ofMillis(20)) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(page.getString(R.string.aijkjcy_review_reward_grant_failed), ShadowToast.getTextOfLatestToast())
        // Drains posted UI work before checking that no claimed state is shown and that the user
        // got no VIP.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shown(page, page.binding.claimedCard))
        assertFalse(PaySdk.isVip())
    }
}
