package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/** One notice of the push server. */
class PushMessage {
    @SerializedName("id")
    var id: String = ""
    @SerializedName("title")
    var title: String? = null
    @SerializedName("msg")
    var msg: String? = null
    @SerializedName("read")
    var read: Int = 0
    @SerializedName("noticeTime")
    var noticeTime: String? = null

    var isRead: Boolean
        get() = read == 1
        set(value) {
            read = if (value) 1 else 0
        }
}

/** One page of a listing. */
class PushPage<T> {
    @SerializedName("data")
    var data: T? = null
}

/** The push server's envelope: ret 200 is success. */
class PushResponse<T> {
    @SerializedName("ret")
    var ret: Int = 0
    @SerializedName("result")
    var result: T? = null
    @SerializedName("serverTime")
    var serverTime: Long? = null
}
