package com.tools.pay.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One notice of the push server; a Parcelable so that the notice centre can hand it to the detail page. */
class PushMessage : Parcelable {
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

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(msg)
        dest.writeInt(read)
        dest.writeString(noticeTime)
    }

    companion object CREATOR : Parcelable.Creator<PushMessage> {
        override fun createFromParcel(source: Parcel) = PushMessage().apply {
            id = source.readString().orEmpty()
            title = source.readString()
            msg = source.readString()
            read = source.readInt()
            noticeTime = source.readString()
        }

        override fun newArray(size: Int) = arrayOfNulls<PushMessage>(size)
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
