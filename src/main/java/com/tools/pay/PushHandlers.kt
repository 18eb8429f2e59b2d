package com.tools.pay

import android.content.Context
import com.tools.pay.PayPush.toPushMessage
import com.tools.pay.entity.PushMessage
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushSettingCallback
import com.umeng.message.entity.UMessage

/** The app's handling of pushed notices. */
interface PushMessageHandler {
    fun onNotificationClick(context: Context, message: PushMessage)

    fun onCustomMessage(context: Context, message: PushMessage)
}

internal class NotificationClickHandler(private val handler: PushMessageHandler?) : UmengNotificationClickHandler() {
    override fun handleMessage(context: Context, message: UMessage) {
        super.handleMessage(context, message)
        handler?.onNotificationClick(context, message.toPushMessage())
    }
}

internal class MessageHandler(private val handler: PushMessageHandler?) : UmengMessageHandler() {
    override fun dealWithCustomMessage(context: Context, message: UMessage) {
        handler?.onCustomMessage(context, message.toPushMessage())
    }
}

internal class EnableResultCallback(private val result: ((Boolean) -> Unit)?) : UPushSettingCallback {
    override fun onSuccess() {
        result?.invoke(true)
    }

    override fun onFailure(errCode: String?, errDesc: String?) {
        result?.invoke(false)
    }
}

internal class DisableResultCallback(private val result: ((Boolean) -> Unit)?) : UPushSettingCallback {
    override fun onSuccess() {
        result?.invoke(true)
    }

    override fun onFailure(errCode: String?, errDesc: String?) {
        result?.invoke(false)
    }
}
