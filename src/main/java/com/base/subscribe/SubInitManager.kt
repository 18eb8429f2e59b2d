/*
 * Starts the subscription SDK from an Application and a SubConfig. init first stores both in this
 * object's shared state and registers a default network callback. It then starts event reporting,
 * then the pay SDK, and then calls the listener's OAID, anti-fraud and paid-user hooks, in that
 * order. Reporting builds a ConnectionFailureHandler for SdkCore. It sends an alive event and
 * several device-environment events, but only in the main process and at most once per process.
 * application and subConfig are lateinit, so any member that reads them before init has run throws
 * UninitializedPropertyAccessException.
 */
package com.base.subscribe

import ai.dordevik.anurasdk.output.Ea.OaidHandler
import ai.dordevik.anurasdk.output.F8.SubAppContext
import ai.dordevik.anurasdk.output.F8.SubNetworkMonitor
import ai.dordevik.anurasdk.output.Ta.OaidReader
import ai.dordevik.anurasdk.output.Ua.PrivacyProvider
import ai.dordevik.anurasdk.output.report.Counter
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.AppStatusListener
import ai.dordevik.anurasdk.output.report.ConnectionFailureHandler
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.subscribe2.SubLog
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import com.base.subscribe.bean.HonorInitConfig
import com.base.subscribe.manager.SkuDataHolder
import com.tools.pay.Env
import com.tools.pay.PayConfig
import com.tools.pay.PaySdk
import com.tools.pay.PlatformPollConfig
import com.tools.pay.platform.initHonor
import com.tools.pay.platform.setHonorSandBoxTest
import com.tools.pay.utils.PayUtils
import org.json.JSONObject

@Keep
object SubInitManager {
	/**
	 * Set by init. getAppContext, initFunReport and initPaySdk read it.
	 */
	internal lateinit var application: Application
	/** The application context init was given. */
	val appContext: android.content.Context
		get() = SubAppContext.a
	/**
	 * setForceLoginPay changes this object in place, so later isForceLoginPay calls return the new
	 * value.
	 */
	internal lateinit var subConfig: SubConfig
	/**
	 * Replaced on each init. The report callbacks read it when they fire, so while it is null they
	 * do nothing.
	 */
	var initListener: InitListener? = null
	private var TAG = "SubInitManager"
	/**
	 * Copied from SubConfig.isDebug by init. Only this object can set it.
	 */
	var isDeBug: Boolean = false
		private set
		get() = field
	var privacyProvider: PrivacyProvider? = null

	/**
	 * Goes through the lateinit application, so it throws if init has not run, even though
	 * appContext may already be set.
	 */
	internal fun getAppContext(): Context {
		return application.applicationContext
	}

	/**
	 * Builds the report config, then checks the process and the once-only flag. It hands the
	 * config to SdkCore and reports the environment only on the first call in the main process.
	 * versionCode is not read here.
	 */
	private fun initFunReport(isDebug: Boolean, versionCode:Int, oaid:String? = null) {
		var tk = subConfig.baseTk
		SubLog.a(TAG, "token = {***}")

		// Forwards the paid-user and promotion-plan callbacks to the current initListener.
		// handleAppStatus always returns false, and extra config is ignored.
		val subAppStatusListener: AppStatusListener = object: AppStatusListener {
			override fun handleAppStatus(moduleData: JSONObject): Boolean {
				return false
			}

			// Runs onPaidUserIdentified before initAntiFraud, the reverse of the order at the end
			// of init.
			override fun onPaidUserIdentified() {
				initListener?.onPaidUserIdentified()
				initListener?.initAntiFraud()
			}

			override fun onExtraConfigLoad(configData: String) {
			}

			override fun onPromotionPlanLoaded(counterConfigList: Counter) {
				initListener?.onPromotionPlanLoaded(counterConfigList)
			}

		}
		// Carries the token, the listener above, the debug flag as connected, the privacy provider
		// and the oaid as signInTarget.
		val reConfig = ConnectionFailureHandler()
		reConfig.accountKey = tk
		reConfig.extra = subAppStatusListener
		reConfig.pendingCallbacks = ArrayList<Any>()
		reConfig.connected = isDebug
		reConfig.manager = privacyProvider
		reConfig.signInTarget = oaid

		//报活打点
		if (!ReportHelper.isMainProcess(application, null)) {
			// Other processes build the config but never hand it to SdkCore or report anything.
			return
		}
		// The flag is checked and set under the lock on SdkCore's class, so a repeated or concurrent
		// init returns here and the rest runs at most once per process.
		synchronized(SdkCore::class.java) {
			if (SdkCore.initialized) {
				return
			}
			SdkCore.initialized = true
		}
		// Set before the first reportEvent below, which relies on SdkCore.appContext.
		SdkCore.appContext = application
		SdkCore.sdkConfig = reConfig
		val manufacturer = Build.MANUFACTURER
		val aliveParams = HashMap<String, Any?>()
		//华为应用市场归因信息
		if (manufacturer.equals("huawei", ignoreCase = true)) {
			// When the app-market query succeeds, the attribution map is sent as its own event
			// with true as the third argument. It is also merged into the alive event's
			// parameters. If the query fails, the map stays empty and adds nothing.
			val attribution = HashMap<String, Any?>()
			val context = SdkCore.appContext
			val contentResolver = context.contentResolver
			val selectionArgs = arrayOf(context.packageName)
			try {
				// A null cursor or any exception during the query leaves the map empty, because
				// the map entries are only written after all the columns have been read.
				contentResolver.query(Uri.parse("content://com.huawei.appmarket.commondata/item/5"),
					null, null, selectionArgs, null)?.use { cursor ->
					cursor.moveToFirst()
					if (cursor.columnCount > 4) {
						val enterAgTime = cursor.getString(1)
						val installTime = cursor.getString(2)
						val downloadTime = cursor.getString(3)
						val trackId = cursor.getString(4)
						val referrer = cursor.getString(5)
						ReportHelper.debugLog("HuaweiAttribution enterAgTime =", enterAgTime, ", installTime =", installTime,
							", downloadTime =", downloadTime, ", trackId =", trackId, ", referrer =", referrer)
						attribution["enterAgTime"] = enterAgTime
						attribution["installTime"] = installTime
						attribution["downloadTime"] = downloadTime
						attribution["referrer"] = referrer
						attribution["trackId"] = trackId
					}
				}
			} catch (exception: Exception) {
				ReportHelper.debugLog("HuaweiAttribution query failed. exception =", Log.getStackTraceString(exception))
			}
			if (attribution.isNotEmpty()) {
				SdkCore.reportEvent("huawei_attribution", attribution, true)
			}
			aliveParams.putAll(attribution)
		}
		// Sent on the first init in the main process. Its send time is then saved under
		// key_event_time_xh_alive.
		SdkCore.reportEvent("xh_alive", aliveParams, false)
		val currentTimeMillis = System.currentTimeMillis()
		ReportHelper.getReportPrefs().edit().putLong("key_event_time_xh_alive", currentTimeMillis).apply()

		//运行环境检测
		if ((SdkCore.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			// Sent when the app's manifest marks it as debuggable.
			SdkCore.reportEvent("xh_is_db_mode", null, false)
		}
		if (Debug.isDebuggerConnected()) {
			SdkCore.reportEvent("xh_is_debugger_cond", null, false)
		}
		// Passing a null receiver only returns the last sticky battery intent and registers
		// nothing. A null result means there is no such intent, and the check is skipped.
		val batteryIntent = SdkCore.appContext.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
		if (batteryIntent != null && batteryIntent.getIntExtra("plugged", -1) == BatteryManager.BATTERY_PLUGGED_USB) {
			SdkCore.reportEvent("xh_is_plugged_usb", null, false)
		}
		if (ReportHelper.isRooted()) {
			SdkCore.reportEvent("xh_is_root", null, false)
		}
		//通过调用栈判断是否被Xposed注入
		try {
			// Throwing here only captures the current call stack. The first frame whose class name
			// contains the checked string sends one event and ends the scan.
			throw Exception("gg")
		} catch (exception: Exception) {
			for (element in exception.stackTrace) {
				if (element.className.contains("de.robv.android.xposed.XposedBridge")) {
					SdkCore.reportEvent("xh_is_xposed_ext", null, false)
					break
				}
			}
		}
		//模拟器检测：逐项检查，未定结果的项计入可疑数，再加上缺失的硬件特性数
		val context = SdkCore.appContext ?: throw IllegalArgumentException("context must not be null")
		val checks = ReportHelper.probeTasks
		var index = 0
		var suspectCount = 0
		// A probe result of 1 sends xh_is_emulator at once and ends the scan. A result of 0 adds
		// one to the suspect count, and any other value adds nothing. For example, two 0 results
		// plus a missing camera give a total of 3. That is not above 3, so xh_maybe_emulator is
		// sent with suspectCount 3.
		while (true) {
			// Exactly 10 entries of ReportHelper.probeTasks are read, so it must hold at least 10.
			if (index >= 10) {
				// Counts the missing flash, camera and bluetooth features, from 0 to 3. If the
				// package manager throws, the count falls back to 0.
				var missingFeatures: Int
				try {
					val packageManager = context.packageManager
					missingFeatures = if (!packageManager.hasSystemFeature("android.hardware.camera.flash")) 1 else 0
					if (!packageManager.hasSystemFeature("android.hardware.camera")) {
						missingFeatures++
					}
					if (!packageManager.hasSystemFeature("android.hardware.bluetooth")) {
						missingFeatures++
					}
				} catch (throwable: Throwable) {
					throwable.printStackTrace()
					missingFeatures = 0
				}
				val total = suspectCount + missingFeatures
				// Each path out of the loop sends exactly one of the two emulator events.
				// xh_maybe_emulator is sent even when the total is 0.
				if (total > 3) {
					SdkCore.reportEvent("xh_is_emulator", null, false)
				} else {
					val emulatorParams = HashMap<String, Any?>(1)
					emulatorParams["suspectCount"] = total
					SdkCore.reportEvent("xh_maybe_emulator", emulatorParams, false)
				}
				break
			}
			val result = checks[index].getType()
			if (result == 1) {
				SdkCore.reportEvent("xh_is_emulator", null, false)
				break
			}
			if (result == 0) {
				suspectCount++
			}
			index++
		}
		val enabledServices = ReportHelper.getAccessibilityServices(SdkCore.appContext)
		if (enabledServices.isNotEmpty()) {
			val serviceParams = HashMap<String, Any?>()
			// Joins the service names with a trailing comma. For example, services A and B give
			// "A,B,".
			val builder = StringBuilder()
			for (service in enabledServices) {
				builder.append(service as String)
				builder.append(",")
			}
			serviceParams["acb_ss"] = builder
			SdkCore.reportEvent("xh_is_acb_enabled", serviceParams, false)
		}
		// The two VPN checks are independent, so both events can be sent in one run.
		if (ReportHelper.hasTunnelInterface()) {
			SdkCore.reportEvent("xh_is_vpn2", null, false)
		}
		if (ReportHelper.isVpnActive(SdkCore.appContext)) {
			SdkCore.reportEvent("xh_is_vpn", null, false)
		}
		val developmentEnabled = try {
			// A missing setting reads as 0, and any failure counts as disabled.
			Settings.Secure.getInt(SdkCore.appContext.contentResolver, "development_settings_enabled", 0) != 0
		} catch (throwable: Throwable) {
			throwable.printStackTrace()
			false
		}
		if (developmentEnabled) {
			SdkCore.reportEvent("xh_is_development_enabled", null, false)
		}
		if (SdkCore.isAdbEnabled()) {
			SdkCore.reportEvent("xh_is_adb_enabled", null, false)
		}
		ReportHelper.triggerHeartbeat()
		// A null oaid becomes empty; then OaidReader.e runs and SdkCore.start is skipped.
		val reportOaid = (reConfig.signInTarget as String?) ?: ""
		SdkCore.cachedString = reportOaid
		if (TextUtils.isEmpty(reportOaid)) {
			OaidReader.e(application, OaidHandler(1))
			return
		}
		SdkCore.start()
	}

	//初始化SDK
	private fun initPaySdk(env: Env,
						   isDebug: Boolean,
						   honorInitConfig: HonorInitConfig? = null,
						   oaid: String? = null,
                           platformPollConfigs: List<PlatformPollConfig> = emptyList()
	) {
		// Pay logging follows the debug flag. The push config is read straight from subConfig
		// rather than passed in as a parameter.
		val payConfig = PayConfig(
			logEnable = isDebug, environment = env, pushConfig = subConfig.pushConfig,
			oaid = oaid,
			platformPollConfigs = platformPollConfigs
		)
		PaySdk.init(application, payConfig)

		//荣耀初始化
		if (PayUtils.isSupportHonorPay() && honorInitConfig != null){
			// The Honor pay setup runs only when PayUtils reports support and a HonorInitConfig
			// was given. Sandbox mode follows isDebug.
			PaySdk.initHonor(honorInitConfig.appId, honorInitConfig.cpId, honorInitConfig.callback)
			PaySdk.setHonorSandBoxTest(isDebug)
		}
	}

	/**
	 * 初始化
	 * @param application 上下文
	 * @param subConfig 初始化参数配置
	 * @param initListener 初始化回调
	 * @param privacyProvider 隐私配置提供者
	 */
	fun init(application: Application, subConfig: SubConfig, initListener: InitListener, privacyProvider: PrivacyProvider? = null) {
		//初始化变量
		SubInitManager.application = application
		// Stored before any setup call, because initFunReport and initPaySdk read subConfig,
		// application and privacyProvider.
		this.subConfig = subConfig
		this.privacyProvider = privacyProvider
		this.isDeBug = subConfig.isDebug
		// Logs the whole config, including baseTk, but only in debug mode.
		if (subConfig.isDebug) {
			SubLog.a(TAG, "配置项参数 config->$subConfig")
		}
		// Makes appContext usable from this point on.
		SubAppContext.a = application
		this.initListener = initListener

		//注册网络状态监听
		val networkState = SubNetworkMonitor.a()
		val networkCallback = networkState.c
		if (networkCallback != null) {
			networkState.b?.registerDefaultNetworkCallback(networkCallback)
		}

		//初始化打点
		initFunReport(this.subConfig.isDebug, this.subConfig.versionCode, this.subConfig.oaid)
		//初始化支付
		initPaySdk(this.subConfig.env,
			this.subConfig.isDebug,
			this.subConfig.honorInitConfig,
			this.subConfig.oaid,
            this.subConfig.platformPollConfigs)

		//初始化OAID
		initListener.initOaId()

		//初始化防诈骗
		initListener.initAntiFraud()

		// Runs last, after the OAID and anti-fraud setup. The report listener may call it again
		// later.
		initListener.onPaidUserIdentified()
	}

	/**
	 * Reads the lateinit subConfig, so it throws if called before init.
	 */
	fun isForceLoginPay() = subConfig.isForceLoginPay

	fun setForceLoginPay(isForceLogin: Boolean) {
		// Only changes the stored flag; nothing is set up again.
		subConfig.isForceLoginPay = isForceLogin
	}

	/**
	 * 设置是否允许外部SKU数据为空
	 */
	fun setAllowExternalEmpty(allow: Boolean) {
		// Only forwards the flag to SkuDataHolder and does not touch this object's state.
		SkuDataHolder.setAllowExternalEmpty(allow)
	}
}
