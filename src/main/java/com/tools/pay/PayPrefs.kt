package com.tools.pay

import android.content.Context
import android.content.SharedPreferences
import com.tools.pay.net.gson.GSON
import com.google.gson.reflect.TypeToken

/**
 * The pay SDK's own stored state: login and VIP flags, ids, tokens and the last server time.
 */
object PayPrefs {
    val prefs: Lazy<SharedPreferences> = lazy { PaySdk.context.getSharedPreferences("pay_sdk", Context.MODE_PRIVATE) }
    private val sp get() = prefs.value

    var isFirstOpen: Boolean
        get() = sp.getBoolean("first_open", true)
        set(value) = sp.edit().putBoolean("first_open", value).apply()
    var isVip: Boolean
        get() = sp.getBoolean("is_vip", false)
        set(value) = sp.edit().putBoolean("is_vip", value).apply()
    var isThirdPlatformBound: Boolean
        get() = sp.getBoolean("third_platform_bound", false)
        set(value) = sp.edit().putBoolean("third_platform_bound", value).apply()
    val isLogin: Boolean get() = isThirdPlatformBound
    var needLogin: Boolean
        get() = sp.getBoolean("need_login", true)
        set(value) = sp.edit().putBoolean("need_login", value).apply()
    var userId: String?
        get() = sp.getString("user_id", null)?.ifEmpty { null }
        set(value) = sp.edit().putString("user_id", value).apply()
    var businessUserId: String?
        get() = sp.getString("business_user_id", null)
        set(value) = sp.edit().putString("business_user_id", value).apply()
    var deviceToken: String?
        get() = sp.getString("device_token", null)
        set(value) = sp.edit().putString("device_token", value).apply()
    var notificationSwitch: Boolean
        get() = sp.getBoolean("notification_switch", true)
        set(value) = sp.edit().putBoolean("notification_switch", value).apply()
    var serverTime: Long
        get() = sp.getLong("server_time", 0L)
        set(value) = sp.edit().putLong("server_time", value).putLong("server_time_at", System.currentTimeMillis()).apply()

    /** The last server time moved on by the device time passed since it came. */
    val recentlyServerTime: Long
        get() = serverTime.takeIf { it > 0 }?.let { it + System.currentTimeMillis() - sp.getLong("server_time_at", 0L) } ?: System.currentTimeMillis()

    /** The time a user's age is measured at to tell a new user. */
    val newUserWindow: Long get() = recentlyServerTime
    val isNewUser: Boolean get() = sp.getBoolean("new_user", false)
    fun setNewUser(value: Boolean) = sp.edit().putBoolean("new_user", value).apply()

    /** The push token the push service gave. */
    @JvmName("setPushToken")
    fun setDeviceToken(token: String) = sp.edit().putString("push_token", token).apply()

    fun isLoggedIn(): Boolean = sp.getBoolean("logged_in", false)
    fun setLoggedIn(value: Boolean) = sp.edit().putBoolean("logged_in", value).apply()

    fun saveCustomData(productId: String, customData: Map<String, Any?>) =
        sp.edit().putString("custom_data_$productId", GSON.toJson(customData)).apply()

    fun customDataOf(productId: String): Map<String, Any?>? = sp.getString("custom_data_$productId", null)
        ?.let { GSON.fromJson(it, object : TypeToken<Map<String, Any?>>() {}.type) }
}
