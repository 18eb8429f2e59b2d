package com.base.subscribe.bean

/** The pay user as the subscription pages keep it (stored as JSON in UserInfoSp). */
class UserInfo {
    var id: String? = null
    var bizId: String? = null
    var name: String? = null
    var nickName: String? = null
    var avatar: String? = null
    var isVip: Boolean = false
    var isForeverVip: Boolean = false
    var vipExpireTimeTimestamp: Long = 0
    var paymentThirdPlatformUserId: String? = null
    var isRenewal: Boolean = false
    var openId: String? = null
    var phoneNum: String? = null
}
