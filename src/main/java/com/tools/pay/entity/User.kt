/*
 * Gson-mapped user account record. The integer flags read from JSON stay private and are exposed
 * as Boolean getters that count only the value 1 as true. The VIP expiry timestamp is rendered as
 * a yyyy/MM/dd string through a single formatter shared by every instance.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat

data class User(
    @field:SerializedName("id")
    var id: String = "",
    @field:SerializedName("bizId")
    var bizId: String = "",
    @field:SerializedName("name")
    var name: String = "",
    @field:SerializedName("nickName")
    var nickName: String? = "",
    @field:SerializedName("avatar")
    var avatar: String? = "",
    @field:SerializedName("isVip")
    private var vip: Int = 0,
    @field:SerializedName("isOld")
    private var isOld: Int = 0,
    @field:SerializedName("isForeverVip")
    private var foreverVip: Int = 0,
    @field:SerializedName("vipExpireTime")
    var vipExpireTimeTimestamp: Long = 0,
    @field:SerializedName("openId")
    var openId: String? = null,
    @field:SerializedName("paymentThirdPlatformUserId")
    var paymentThirdPlatformUserId: String? = null,
    @field:SerializedName("phoneNum")
    var phoneNum: String? = null,
    @field:SerializedName("createTime")
    var createTime: String? = null,
    @field:SerializedName("businessUserId")
    var businessUserId: String? = null
) {
    /**
     * The Long is formatted as epoch milliseconds, so the default 0 yields the epoch date in the
     * device's default time zone.
     */
    val expireTime: String
        get() = format.format(vipExpireTimeTimestamp)

    val isForeverVip: Boolean
        get() = foreverVip == 1

    val isVip: Boolean
        get() = vip == 1

    /**
     * 是否新用户
     */
    @Transient
    var newUser: Boolean = false

    companion object {
        /**
         * Shared by every User, so the pattern, locale and time zone are fixed once when the class
         * loads.
         */
        private val format = SimpleDateFormat("yyyy/MM/dd")
    }
}
