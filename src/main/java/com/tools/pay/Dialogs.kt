package com.tools.pay

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The SDK's plain message dialog: a message and one button that closes it. */
class MessageDialog(activity: Activity) : Dialog(activity) {
    private val messageView = TextView(activity).apply { setPadding(48, 48, 48, 24) }
    private val button = Button(activity)

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(messageView)
            addView(button)
        })
        button.visibility = View.GONE
    }

    fun setMessage(message: String) = apply { messageView.text = message }

    fun setPositiveButton(text: String, listener: ((View) -> Unit)?) = apply {
        button.text = text
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            dismiss()
            listener?.invoke(it)
        }
    }
}

/** The SDK's own loading dialog, used when the app gives no loading hooks. */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(activity).apply { setPadding(48, 48, 48, 48) })
        window?.setGravity(Gravity.CENTER)
    }
}
