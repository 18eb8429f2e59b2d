/*
 * Manages the payment user's identity and login state on top of stored preferences and network
 * requests. `init` records the business user id and oaid, then in a main-thread coroutine does
 * four things in order: logs out on first open, clears stored state if the business user changed,
 * registers when not logged in, and otherwise queries the user. Successful registration and every
 * query push the user into `userFlow` and mirror its id, vip and binding flags into `PayPrefs`.
 * Other helpers fetch SKUs and derive the app version and a device token, each preferring
 * configured values.
 */
package com.tools.pay

import ai.dordevik.anurasdk.output.oaidstore.PrefsHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.util.PrefsHelper as DevicePrefs
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import com.tools.pay.entity.Sku
import com.tools.pay.entity.User
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger
import com.tools.pay.utils.PayTool

import kotlin.time.Duration.Companion.hours

internal object PayUserManager {
    /**
     * Long-lived scope for `init`; network calls inside it switch to `Dispatchers.IO`.
     */
    val coroutineScope = MainScope()
    @JvmField
    var oaid: String? = null

    /**
     * Latest known user, or null after a failed query or a business-user change.
     */
    val userFlow = MutableStateFlow<User?>(null)

    fun scopeFor(activity: Activity?): CoroutineScope {
        // A non-`ComponentActivity` or null gets a fresh `MainScope` on every call, which nothing
        // here cancels.
        return (activity as? ComponentActivity)?.lifecycleScope ?: MainScope()
    }

    fun init(listener: InitListener?) {
        // Runs before the coroutine so the stored id is compared before being overwritten; a
        // second call with the same id returns false.
        val businessUserChanged = updateBusinessUserId(PaySdk.payConfig.businessUserId)
        oaid = PaySdk.payConfig.oaid
        if (oaid.isNullOrEmpty()) {
            // oaid is not configured, fetch it asynchronously
            // The id a vendor provider stored; null until one has.
            oaid = PrefsHelper.getOaid(PaySdk.context)
        }
        coroutineScope.launch {
            if (PayPrefs.isFirstOpen) {
                Logger.d("is first open, ensure logout")
                withContext(Dispatchers.IO) {
                    Request.logout()
                }
                // The flag is cleared only after logout returns, so an interrupted first run logs
                // out again next time.
                PayPrefs.isFirstOpen = false
            }
            // Clearing the logged-in flag here makes the check below register a new user.
            if (businessUserChanged) {
                Logger.d("businessUserId changed, clear anonymous login state")
                PayPrefs.setLoggedIn(false)
                PayPrefs.isThirdPlatformBound = false
                PayPrefs.isVip = false
                PayPrefs.userId = ""
                userFlow.tryEmit(null)
            }
            var userInfo: User? = null
            if (!PayPrefs.isLoggedIn()) {
                Logger.d("register user")
                withContext(Dispatchers.IO) {
                    userInfo = Request.loginUser()
                    userInfo?.apply {
                        userFlow.tryEmit(this)
                        PayPrefs.userId = id
                        PayPrefs.isVip = isVip
                        PayPrefs.isThirdPlatformBound = paymentThirdPlatformUserId.isNullOrBlank().not()
                    }
                }
            }
            // Null means either already logged in or registration returned nothing; both fall back
            // to a query.
            if (userInfo == null) {
                Logger.d("query user")
                userInfo = queryUser()
            }
            withContext(Dispatchers.Main) {
                // Login state is re-read after the steps above, and `userInfo` may still be null.
                listener?.onInitComplete(PayPrefs.isLoggedIn(), userInfo)
            }
        }
    }

    suspend fun queryUser(): User? {
        return Request.getUserInfo()?.apply {
            // `PayPrefs.newUserWindow` is passed as the reference time that `createTime` is
            // measured against.
            newUser = isNewUser(this, PayPrefs.newUserWindow)
            userFlow.tryEmit(this)
            PayPrefs.userId = id
            PayPrefs.isVip = isVip
            PayPrefs.isThirdPlatformBound = paymentThirdPlatformUserId.isNullOrBlank().not()
        } ?: run {
            // On failure only vip is cleared; stored `userId` and binding flag are kept.
            userFlow.tryEmit(null)
            PayPrefs.isVip = false
            null
        }
    }

    fun setOaid(oaid: String?) {
        this.oaid = oaid
    }

    fun isNewUser(user: User, serverTime: Long): Boolean {
        val newUserWindowMs = 24.hours.inWholeMilliseconds
        val createTimeWindow = PayTool.parseToEpochMillisOrNull(user.createTime) ?: 0L
        // Example: createTime 1,000,000 ms and reference 4,600,000 ms differ by 3.6M ms, under the
        // 86.4M-ms day, so true; an unparseable createTime becomes 0 and gives false.
        val isNewUser = createTimeWindow > 0 && serverTime - createTimeWindow < newUserWindowMs
        Logger.d("user createTime=${user.createTime}, isNewUser=$isNewUser")
        PayPrefs.setNewUser(isNewUser)
        return isNewUser
    }

    suspend fun refreshLoginState(): Boolean {
        var changed = false
        withContext(Dispatchers.IO) {
            changed = Request.logout()
        }
        // A true result from logout triggers a fresh user query through `PaySdk`.
        if (changed) {
            PaySdk.queryUser()
        }
        return changed
    }

    suspend fun querySkus(productId: String?, hideAndroid: Boolean?, showLocal: Boolean): List<Sku>? {
        val skus = Request.getSkuList(productId, hideAndroid)
        // Null or empty lists skip platform configuration and are returned unchanged.
        if (!skus.isNullOrEmpty()) {
            PlatformRegistry.values().toList().forEach { platform ->
                platform.configureSkus(showLocal, skus)
            }
        }
        return skus
    }

    fun updateBusinessUserId(businessUserId: String?): Boolean {
        if (businessUserId.isNullOrEmpty()) {
            return false
        }
        // A missing stored id counts as "", so the first non-empty id always reports a change.
        val oldBusinessUserId = PayPrefs.businessUserId.orEmpty()
        val changed = oldBusinessUserId != businessUserId
        BusinessUserHolder.businessUserId = businessUserId
        PayPrefs.businessUserId = businessUserId
        return changed
    }

    suspend fun unregisterDevice(): Boolean {
        val response = Request.cancelAccount()
        // Only a successful response clears the logged-in flag; `userFlow` and other prefs are
        // left as they were.
        if (response?.isSuccess() == true) {
            PayPrefs.setLoggedIn(false)
            return true
        }
        return false
    }

    fun getAppVersion(): String {
        val configVersion = PaySdk.payConfig.appVersionName
        if (!configVersion.isNullOrBlank()) {
            return configVersion
        }
        val context: Context? = PaySdk.context
        // the package version name is read once and cached
        if (AppUtils.appVersionName == null && context != null) {
            try {
                AppUtils.appVersionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Throwable) {
                e.printStackTrace()
                // Failure caches "" so the lookup is not retried; a null context returns ""
                // without caching.
                AppUtils.appVersionName = ""
            }
        }
        return AppUtils.appVersionName.orEmpty()
    }

    /**
     * Sources in order: configured token, `SdkCore` app key, cached prefs token, then a freshly
     * derived hash.
     */
    fun getDeviceToken2(): String {
        val configToken = PaySdk.payConfig.deviceToken
        if (!configToken.isNullOrBlank()) {
            return configToken
        }
        val tokens = try {
            SdkCore.getAppKey()
        } catch (t: Throwable) {
            Log.e("PaySdk", "XHReportSdk get deviceToken error", t)
            null
        }
        if (!tokens.isNullOrBlank()) {
            return tokens
        }
        val cachedToken = PayPrefs.deviceToken
        if (!cachedToken.isNullOrBlank()) {
            return cachedToken
        }
        // a missing or zeroed android id is replaced by a random one
        val androidId = DevicePrefs.getAndroidId(PaySdk.context).let { id ->
            if (id.isNullOrBlank() || id.all { it == '0' || it == '-' }) {
                java.util.UUID.randomUUID().toString()
            } else {
                id
            }
        }
        val hashed = AppUtils.hash(androidId + PaySdk.context.packageName)
        // Persisting the hash makes later calls return it from the cache above, keeping a random
        // UUID-based token stable.
        PayPrefs.deviceToken = hashed
        return hashed
    }

}
