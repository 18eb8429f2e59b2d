package com.callaren.phonelogin

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.lifecycle.RenewalProtocolDialog
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import ai.dordevik.anurasdk.output.report.SdkCore
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.tools.pay.PaySdk
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.LoginRoutes
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The phone login, its one-tap attempt falling over to the SMS code page, against the login-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        PayServer.start()
        AppServer.start()
        SdkCore.appContext = app
        // The subscription page's comment list scrolls without end: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        PulseApplication.sdkInitialized = false
        AppBootstrap.initSdks()
        waitFor(Duration.ofMillis(20)) { PaySdk.userFlow.value != null }
    }

    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
        PhoneLoginHelper.mNoSmsLogin = false
        PhoneLoginHelper.setLoginCallBack(null)
        PayServer.orders.clear()
        PayServer.users.values.forEach { it.phone = null; it.thirdPlatformUserId = null }
        LoginRoutes.codes.clear()
        runBlocking { PaySdk.queryUser() }
    }

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Taps [id] a second after the last tap: quicker taps are taken as a double tap. */
    private fun ActivityController<*>.tap(id: Int) {
        idle()
        get().findViewById<View>(id).performClick()
    }

    private fun ActivityController<*>.type(id: Int, text: String) = get().findViewById<TextView>(id).setText(text)

    /** The SMS page from the intent the app asked to start, once its phone page is shown. */
    private fun smsPage(intent: Intent): ActivityController<PlNoteLoginActivity> =
        Robolectric.buildActivity(PlNoteLoginActivity::class.java, intent).setup().also { page ->
            waitFor(Duration.ofMillis(20)) { page.get().findViewById<View>(R.id.etInputPhone) != null }
        }

    private fun openedSmsPage(): ActivityController<PlNoteLoginActivity> {
        PhoneLoginHelper.setLoginCallBack(LoginCallbackImpl({ }, null))
        return smsPage(Intent(app, PlNoteLoginActivity::class.java).putExtra("open_type", "dire_open"))
    }

    /** Ticks the agreement, types [phone] and asks for a code. */
    private fun ActivityController<PlNoteLoginActivity>.askCode(phone: String) {
        tap(R.id.multipleIvAgree)
        type(R.id.etInputPhone, phone)
        tap(R.id.btnGetPhone)
    }

    @Test
    fun payingAsksForALoginThatFallsOverToTheSmsCode() {
        val purchase = Robolectric.buildActivity(UserPurchaseActivity::class.java).setup()
        val products = purchase.get().supportFragmentManager.fragments.filterIsInstance<SubProductsFragment>().single()
        waitFor(Duration.ofMillis(20)) { purchase.get().findViewById<RecyclerView>(com.velsaren.monitor.R.id.sub_recyclerView).adapter?.itemCount == 3 }
        // Not logged in, the user pays with Alipay's auto-sign, which needs a phone login.
        purchase.tap(com.velsaren.monitor.R.id.alipay_container)
        purchase.tap(com.velsaren.monitor.R.id.sub_bt_pay)
        fun agreement() = products.childFragmentManager.fragments.filterIsInstance<RenewalProtocolDialog>().firstOrNull()
        waitFor(Duration.ofMillis(20)) { agreement()?.view != null }
        agreement()!!.requireView().findViewById<View>(com.velsaren.monitor.R.id.sub_confirm).performClick()

        // No carrier gives a one-tap token: the SMS code page opens.
        var started: Intent? = null
        waitFor(Duration.ofMillis(20)) { started = shadowOf(app).nextStartedActivity; started?.component?.className == PlNoteLoginActivity::class.java.name }
        val page = smsPage(started!!)
        page.askCode("13800138000")
        waitFor(Duration.ofMillis(20)) { page.get().findViewById<View>(R.id.etInputVerify) != null }
        assertEquals(app.getString(R.string.str_pl_verify_suc), ShadowToast.getTextOfLatestToast())
        assertTrue(page.get().findViewById<TextView>(R.id.tvPhoneInfo).text.contains("138****8000"))

        // The code the stand-in sent (by SMS, here printed) logs the user in.
        page.type(R.id.etInputVerify, LoginRoutes.codes.values.single().code)
        page.tap(R.id.btnGetSubmit)
        waitFor(Duration.ofMillis(20)) { PaySdk.isLogin() }
        waitFor(Duration.ofMillis(50)) { page.get().isFinishing }
        waitFor(Duration.ofMillis(20)) { ShadowToast.getTextOfLatestToast() == app.getString(com.base.subscribe.R.string.str_login_suc) }
        assertTrue(PayServer.users.values.single().phone!!.isNotEmpty())
        // The payment goes on as the logged-in user: the auto-sign order is made and Alipay's sign page opens.
        waitFor(Duration.ofMillis(20)) { shadowOf(app).peekNextStartedActivity()?.data?.scheme == "alipays" }
        assertEquals(26, PayServer.orders.values.single().sku.payChannel)
    }

    @Test
    fun aMalformedNumberOrAnUntickedAgreementSendsNoCode() {
        val page = openedSmsPage()
        // Twelve digits are cut to eleven; eleven that are no mobile number are refused as typed.
        page.type(R.id.etInputPhone, "123456789012")
        assertEquals("12345678901", page.get().findViewById<TextView>(R.id.etInputPhone).text.toString())
        assertEquals(app.getString(R.string.str_pl_phone_err), ShadowToast.getTextOfLatestToast())
        assertFalse(page.get().findViewById<View>(R.id.btnGetPhone).isEnabled)

        // A good number with the agreement unticked is held back until it is ticked.
        page.type(R.id.etInputPhone, "13800138000")
        page.tap(R.id.btnGetPhone)
        assertEquals(app.getString(R.string.str_pl_please_select_agree), ShadowToast.getTextOfLatestToast())
        idle()
        assertTrue(LoginRoutes.codes.isEmpty())
    }

    @Test
    fun aWrongCodeLogsNobodyIn() {
        val page = openedSmsPage()
        page.askCode("13900139000")
        waitFor(Duration.ofMillis(20)) { page.get().findViewById<View>(R.id.etInputVerify) != null }
        val sent = LoginRoutes.codes.values.single().code
        page.type(R.id.etInputVerify, if (sent == "000000") "111111" else "000000")
        page.tap(R.id.btnGetSubmit)
        idle(2)
        assertFalse(page.get().isFinishing)
        runBlocking { PaySdk.queryUser() }
        assertFalse(PaySdk.isLogin())
        // The right code still works afterwards.
        page.type(R.id.etInputVerify, sent)
        page.tap(R.id.btnGetSubmit)
        waitFor(Duration.ofMillis(50)) { page.get().isFinishing }
    }

    @Test
    fun theNoSmsPagesAgreementOpensTheLoginsOwnWebPage() {
        // Set up without SMS login, the page offers the agreement and the third-party logins only.
        PhoneLoginHelper.mNoSmsLogin = true
        PhoneLoginHelper.setLoginCallBack(LoginCallbackImpl({ }, null))
        val page = Robolectric.buildActivity(PlNoteLoginActivity::class.java).setup()
        waitFor(Duration.ofMillis(20)) { page.get().findViewById<View>(R.id.agreeInfo) != null }
        assertEquals(null, page.get().findViewById<View>(R.id.etInputPhone))
        val agreement = page.get().findViewById<TextView>(R.id.agreeInfo)
        val privacy = (agreement.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.first()
        privacy.onClick(agreement)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(PhoneLoginWebClientActivity::class.java.name, started.component?.className)
        val web = Robolectric.buildActivity(PhoneLoginWebClientActivity::class.java, started).setup()
        assertEquals(app.getString(R.string.str_pl_privacy_policy), web.get().findViewById<TextView>(R.id.tv_web_title).text.toString())
        val view = web.get().findViewById<ViewGroup>(R.id.web_content).getChildAt(0) as WebView
        assertEquals(started.getStringExtra("url"), shadowOf(view).lastLoadedUrl)
        web.tap(R.id.back)
        assertTrue(web.get().isFinishing)
    }
}
