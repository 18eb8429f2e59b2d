package com.tools.pay.entity

import ai.dordevik.anurasdk.output.B9.b
import java.text.SimpleDateFormat

data class User(
    @field:b("id")
    var id: String = "",
    @field:b("bizId")
    var bizId: String = "",
    @field:b("name")
    var name: String = "",
    @field:b("nickName")
    var nickName: String? = "",
    @field:b("avatar")
    var avatar: String? = "",
    @field:b("isVip")
    private var vip: Int = 0,
    @field:b("isOld")
    private var isOld: Int = 0,
    @field:b("isForeverVip")
    private var foreverVip: Int = 0,
    @field:b("vipExpireTime")
    var vipExpireTimeTimestamp: Long = 0,
    @field:b("openId")
    var openId: String? = null,
    @field:b("paymentThirdPlatformUserId")
    var paymentThirdPlatformUserId: String? = null,
    @field:b("phoneNum")
    var phoneNum: String? = null,
    @field:b("createTime")
    var createTime: String? = null,
    @field:b("businessUserId")
    var businessUserId: String? = null
) {
    /**
     * Treats the timestamp as epoch milliseconds in the default time zone; 0 gives 1970/01/01 in
     * UTC.
     */
    val expireTime: String
        get() = format.format(vipExpireTimeTimestamp)

    /**
     * This and isVip hold only when the stored value is exactly 1; any other integer reads as
     * false.
     */
    val isForeverVip: Boolean
        get() = foreverVip == 1

    val isVip: Boolean
        get() = vip == 1

    /**
     * 是否新用户
     */
    @Transient
    var isNewUser: Boolean = false

    companion object {
        /**
         * Shared by every User instance.
         */
        private val format = SimpleDateFormat("yyyy/MM/dd")
    }
}
