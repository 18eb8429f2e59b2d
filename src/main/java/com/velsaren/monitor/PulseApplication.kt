/*
 * Sets up the process at start: it stores the instance and context, then loads the two fonts, and
 * both steps happen in every process. Only the main process goes on to register activity tracking
 * and pre-initialize analytics. It runs full SDK setup only when the stored privacy agreement is
 * true.
 */
package com.velsaren.monitor

import ai.dordevik.anurasdk.output.F8.MainProcessCheck
import ai.dordevik.anurasdk.output.analytics2.ActivityTracker
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.F8.AppFonts
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.banner4.StartupValueLoader
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.providers.ProviderLambda

import android.app.Application

import androidx.core.content.res.ResourcesCompat

import com.umeng.commonsdk.UMConfigure

class PulseApplication : Application() {
    companion object {
        lateinit var instance: PulseApplication

        var privacyAccepted: Boolean = false

        var sdkInitialized: Boolean = false
    }

    /**
     * These lazies run their loader on first access of value, not during onCreate.
     */
    val fontLazy = lazy(ProviderLambda(1))
    val networkLazy = lazy(StartupValueLoader(this, 0))
    val storageLazy = lazy(StartupValueLoader(this, 1))

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so code that runs later in onCreate can already read instance.
        instance = this

        AppContextHolder2.appContext = applicationContext

        // 初始化字体
        if (AppFonts.normal == null) {
            AppFonts.normal = ResourcesCompat.getFont(this, R.font.alibaba_normal)
        }
        if (AppFonts.bold == null) {
            AppFonts.bold = ResourcesCompat.getFont(this, R.font.alibaba_bold)
        }

        // Other processes stop here with only the context and fonts set.
        if (!MainProcessCheck.a(this)) {
            return
        }

        // Page views: the tracker reports each resume itself once the privacy policy is agreed.
        registerActivityLifecycleCallbacks(ActivityTracker())

        // 只调用 preInit
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "cn")

        // 用户已同意隐私协议时继续初始化
        val agreed = PrefsHelper.getSharedPrefs().getBoolean("agree_privacy_policy", false)

        // initSdks() runs only once the stored privacy agreement is true.
        if (agreed) {
            AppBootstrap.initSdks()
        }
    }
}
