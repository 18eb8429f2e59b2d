package ai.dordevik.anurasdk.output.i8

import ai.dordevik.anurasdk.output.auth.PhoneLoginParams
import ai.dordevik.anurasdk.output.banner4.AppStartupLambda
import ai.dordevik.anurasdk.output.payment2.PayManager
import com.callaren.phonelogin.PhoneLoginHelper
import com.tools.pay.PayUserManager
import android.app.Application
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import ai.dordevik.anurasdk.output.measure2.MeasureSession
import ai.dordevik.anurasdk.output.pulse.PulseViewModel
import com.base.subscribe.SubConfig
import com.base.subscribe.SubInitManager
import com.velsaren.monitor.pay.PayManagerInitListener
import com.velsaren.monitor.PulseApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The app's start-up and app-wide state: the SDK init run once the privacy policy is agreed, the
 * application context, and the view models shared by all screens.
 */
object AppBootstrap {
    @get:JvmName("appContext")
    val appContext: Application
        get() = PulseApplication.instance

    @JvmStatic
    fun getAppContext(): Application = appContext

    /** The app-wide face measurement state, kept in the application's view model store. */
    @get:JvmName("configStore")
    val configStore: PulseViewModel by lazy {
        ViewModelProvider(PulseApplication.instance.fontLazy.value as ViewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(appContext))[PulseViewModel::class.java]
    }

    @JvmStatic
    fun getConfigStore(): PulseViewModel = configStore

    private val sessionLazy = lazy { MeasureSession() }

    /** The measurement cloud's session: its token and study id. */
    @JvmStatic
    fun getSessionStore(): MeasureSession = sessionLazy.value

    /** Starts the SDKs; runs once, only after the privacy policy is agreed. */
    @JvmStatic
    @Synchronized
    fun initSdks() {
        if (PulseApplication.sdkInitialized) return
        PulseApplication.privacyAccepted = true
        PulseApplication.sdkInitialized = true
        val app = appContext
        @Suppress("DEPRECATION")
        val versionCode = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        SubInitManager.init(app, SubConfig(baseTk = "", versionCode = versionCode), PayManagerInitListener())
        // The phone login asks the user server for the same user as the pay SDK: its device token.
        val versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty()
        PhoneLoginHelper.init(app, PhoneLoginParams(app.packageName, versionCode, versionName, tk = PayUserManager.getDeviceToken2(), ch = "official"))
        // The start's loads: products, the package config (measure limits, the review reward switch) and the plans.
        GlobalScope.launch(block = AppStartupLambda())
    }

    /** The pay server's functional plan group: plan type to plan code. */
    @JvmStatic
    suspend fun fetchPlanConfig(): Map<String, String> = PayManager.fetchPlanCodes()

    @JvmStatic
    fun logMessage(level: HttpLoggingInterceptor.Level, message: String) {
        Log.d("Http-$level", message)
    }
}
