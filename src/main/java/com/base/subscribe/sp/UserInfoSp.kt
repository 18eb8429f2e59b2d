/*
 * Persists a UserInfo object as Gson JSON, plus a separate payment-platform user id, in the
 * "user_sp" preferences, using one lazily created shared instance.
 */
package com.base.subscribe.sp

import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import com.base.subscribe.bean.UserInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class UserInfoSp : BaseSharePrefs() {
    companion object {
        val lazyInstance by lazy { UserInfoSp() }

        fun getInstance() = lazyInstance
    }

    override fun getSPName(): String {
        return "user_sp"
    }

    fun saveUserInfo(userInfo: UserInfo?) {
        // Saving null writes an empty string, which getUserInfo reads back as null.
        val jsonString = if (userInfo == null) "" else Gson().toJson(userInfo)
        AppLog2.i("UserInfoSp","sp-user:$jsonString")
        putString("key_user_info", jsonString)
    }

    fun getUserInfo(): UserInfo? {
        val string = getString("key_user_info", "")
        // A stored empty string returns null before parsing, and TypeToken supplies the UserInfo
        // type to Gson.
        return if (string.isEmpty()) null else Gson().fromJson<UserInfo>(string, TypeToken.get(UserInfo::class.java).type)
    }

    fun getPaymentThirdPlatformUserId(): String = getString("paymentThirdPlatformUserId", "")

    fun savePaymentThirdPlatformUserId(id: String) {
        putString("paymentThirdPlatformUserId", id)
    }
}
