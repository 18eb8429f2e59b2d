/*
 * Keeps a local copy of the payment SDK's user account in sync. User data from PaySdk, whether
 * fetched by queryUser or received from userFlow, is turned into a UserInfo by createUserInfo,
 * then parseUserInfo writes it to UserInfoSp both as a whole and as separate VIP keys.
 * isForeverVip and vipExpireTimeTimestamp read those keys, so they reflect the last successful
 * sync, while isLogin and isVip ask PaySdk directly. The callback-style methods launch on the main
 * scope and wrap the suspend ones.
 */
package com.base.subscribe

import ai.dordevik.anurasdk.output.subscribe2.AppLog2

import androidx.annotation.Keep

import com.base.subscribe.bean.UserInfo
import com.base.subscribe.sp.UserInfoSp
import com.base.subscribe.utils.mainScope
import com.tools.pay.PaySdk
import com.tools.pay.entity.SubscribeInfo
import com.tools.pay.entity.User

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
object UserManager {
    private const val TAG = "UserManager"
    /**
     * isSub comes from a separate PaySdk.isOnSubscribe call and becomes isRenewal; every other
     * field is copied from user unchanged.
     */
    private fun createUserInfo(user: User, isSub: Boolean): UserInfo {
        return UserInfo().apply {
            id = user.id
            bizId = user.bizId
            name = user.name
            nickName = user.nickName
            avatar = user.avatar
            isVip = user.isVip
            isForeverVip = user.isForeverVip
            vipExpireTimeTimestamp = user.vipExpireTimeTimestamp
            paymentThirdPlatformUserId = user.paymentThirdPlatformUserId
            isRenewal = isSub
            openId = user.openId
            phoneNum = user.phoneNum
        }
    }

    /**
     * Stores the whole object and also writes the VIP fields under their own keys, which the
     * getters below read; a null third-party id is saved as an empty string.
     */
    private fun parseUserInfo(userInfo: UserInfo) {
        UserInfoSp.getInstance().saveUserInfo(userInfo)
        UserInfoSp.getInstance().putBoolean("key_vip_state", userInfo.isVip)
        UserInfoSp.getInstance()
            .putLong("key_vip_finish_at", userInfo.vipExpireTimeTimestamp)
        UserInfoSp.getInstance().putBoolean("key_is_forever_vip", userInfo.isForeverVip)
        UserInfoSp.getInstance()
            .savePaymentThirdPlatformUserId(userInfo.paymentThirdPlatformUserId ?: "")
    }

    fun fetchUserInfo(onSuccess: ((UserInfo?) -> Unit)? = null) {
        // Exceptions are swallowed, so onSuccess is not called at all if queryUser throws.
        val errorHandler = CoroutineExceptionHandler { _, _ -> }
        mainScope.launch(errorHandler + Dispatchers.Main) {
            onSuccess?.invoke(queryUser())
        }
    }

    fun getLocalUserInfo(): UserInfo? {
        return UserInfoSp.getInstance().getUserInfo()
    }

    val isForeverVip: Boolean
        get() = UserInfoSp.getInstance().getBoolean("key_is_forever_vip", false)

    val isLogin: Boolean
        get() = PaySdk.isLogin()

    val isVip: Boolean
        get() = PaySdk.isVip()

    suspend fun logout(): Boolean {
        val result = PaySdk.logout()
        if (result) {
            AppLog2.i(TAG, "logout success")
            // Cached user data is cleared only when the SDK reports a successful logout.
            UserInfoSp.getInstance().clear()
        } else {
            AppLog2.i(TAG, "logout failed")
        }
        return result
    }

    /**
     * Suspends for as long as the flow is collected, and each emission is handed to
     * updateUserInfo.
     */
    suspend fun observerUserFlow(onEnd: ((UserInfo?) -> Unit)? = null) {
        PaySdk.userFlow.collect {
            updateUserInfo(it, onEnd)
        }
    }

    fun queryRenewalStatus(callback: ((Boolean) -> Unit)? = null) {
        val errorHandler = CoroutineExceptionHandler { _, _ -> callback?.invoke(false) }
        mainScope.launch(errorHandler + Dispatchers.Main) {
            val subscribeInfo = queryRenewalStatus()
            // A null SubscribeInfo gives false, and so does any thrown exception, through the
            // handler.
            callback?.invoke(subscribeInfo?.renewalStatus == 1)
        }
    }

    /**
     * 查询订阅信息
     */
    suspend fun queryRenewalStatus(): SubscribeInfo? {
        return PaySdk.querySubscribeInfo()
    }

    /**
     * 获取用户信息
     */
    suspend fun queryUser(): UserInfo? {
        var userInfo: UserInfo? = null
        val user = PaySdk.queryUser()
        val isSub = PaySdk.isOnSubscribe()
        AppLog2.d(
            TAG,
            "userInfo:${user.toString()}, isSub:${isSub}"
        )
        // A null user returns null and leaves the stored data as it was.
        if (user != null) {
            PaySdk.userFlow.value = user
            userInfo = createUserInfo(user, isSub)
            userInfo.let {
                parseUserInfo(it)
            }
        }
        return userInfo
    }

    fun updateUserInfo(user: User?, onEnd: ((UserInfo?) -> Unit)? = null) {
        val errorHandler = CoroutineExceptionHandler { _, _ -> }
        mainScope.launch(errorHandler + Dispatchers.Main) {
            var userInfo: UserInfo? = null
            // For a null user, onEnd still runs with null and nothing is stored.
            if (user != null) {
                PaySdk.userFlow.value = user
                val isSub = PaySdk.isOnSubscribe()
                userInfo = createUserInfo(user, isSub)
                userInfo.let {
                    parseUserInfo(it)
                }
            }
            onEnd?.invoke(userInfo)
        }
    }

    fun vipExpireTimeTimestamp(): Long {
        // Returns 0 when no expiry has been saved yet.
        return UserInfoSp.getInstance().getLong("key_vip_finish_at", 0L)
    }
}
