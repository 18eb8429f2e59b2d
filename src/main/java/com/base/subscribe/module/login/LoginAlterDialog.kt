/*
 * Shows a dialog whose tip text links the bracketed privacy policy and user protocol titles
 * through LoginDialogClickListener, kind 0 and kind 1. Agree dismisses the dialog before calling
 * onAgree, so the callback runs with the dialog already gone. Cancel only dismisses and runs
 * nothing.
 */
package com.base.subscribe.module.login

import ai.dordevik.anurasdk.output.subscribe2.LoginDialogClickListener
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.base.subscribe.R

/** Asks to agree to the user protocol and privacy policy before logging in; agreeing runs [onAgree]. */
class LoginAlterDialog(
    context: Context,
    val privacyPolicyUrl: String,
    val userProtocolUrl: String,
    private val onAgree: () -> Unit
) : Dialog(context, R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login_alter)
        // As on the login page, this tip string must contain both 《》-wrapped titles; otherwise
        // indexOf yields -1 and setSpan throws.
        val text = context.getString(R.string.str_login_agree_tip)
        val privacy = "《" + context.getString(R.string.str_privacy_policy) + "》"
        val protocol = "《" + context.getString(R.string.str_user_protocol) + "》"
        findViewById<TextView>(R.id.login_alter_text).apply {
            this.text = SpannableString(text).apply {
                setSpan(LoginDialogClickListener(this@LoginAlterDialog, 0), text.indexOf(privacy), text.indexOf(privacy) + privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(LoginDialogClickListener(this@LoginAlterDialog, 1), text.indexOf(protocol), text.indexOf(protocol) + protocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Needed for the two spans to receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TextView>(R.id.login_alter_agree).setOnClickListener {
            dismiss()
            onAgree()
        }
        findViewById<TextView>(R.id.login_alter_cancel).setOnClickListener { dismiss() }
    }
}
