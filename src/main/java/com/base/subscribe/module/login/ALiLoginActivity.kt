/*
 * Builds the login page from its layout, turns the two bracketed agreement titles in its text into
 * tappable spans, and sends the login button through an agreement check before the Alipay login. A
 * successful login hands off to UserManager.fetchUserInfo with a LoginSuccessHandler on this page.
 * A failed one only shows a toast, leaving the page open for another try. The back button ends the
 * page with RESULT_CANCELED, and launch starts it from any non-null context.
 */
package com.base.subscribe.module.login

import ai.dordevik.anurasdk.output.callbacks2.ViewFactoryLambda
import ai.dordevik.anurasdk.output.subscribe2.LoginAgreementClickListener
import ai.dordevik.anurasdk.output.subscribe2.LoginSuccessHandler
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.base.subscribe.R
import com.base.subscribe.UserManager
import com.base.subscribe.module.web.WebClientActivity
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.User

/** The views of the login page. */
class AliLoginBinding(val checkBox: CheckBox, val agreement: TextView, val login: View, val back: View)

/**
 * The subscribe SDK's login page: an Alipay login once the user protocol and privacy policy are
 * agreed; a logged-in user is read again and the page answers RESULT_OK.
 */
class ALiLoginActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; login() reads the checkbox through it, so login must not run before
     * onCreate.
     */
    lateinit var viewBinding: AliLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ali_login)
        viewBinding = AliLoginBinding(
            findViewById(R.id.login_agree), findViewById(R.id.login_agreement), findViewById(R.id.login_alipay), findViewById(R.id.login_back)
        )
        // The agreement string must contain both titles wrapped in 《》 exactly as built below;
        // otherwise indexOf gives -1 and setSpan throws.
        val text = getString(R.string.str_login_agreement)
        val protocol = "《" + getString(R.string.str_user_protocol) + "》"
        val privacy = "《" + getString(R.string.str_privacy_policy) + "》"
        val color = ContextCompat.getColor(this, R.color.sub_link)
        viewBinding.agreement.text = SpannableString(text).apply {
            // The span over the privacy title gets kind 0 and the span over the protocol title
            // gets kind 1; both take the link colour read above.
            setSpan(LoginAgreementClickListener(this@ALiLoginActivity, color, 0), text.indexOf(privacy), text.indexOf(privacy) + privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(LoginAgreementClickListener(this@ALiLoginActivity, color, 1), text.indexOf(protocol), text.indexOf(protocol) + protocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without a LinkMovementMethod the TextView passes no taps to its clickable spans.
        viewBinding.agreement.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.login.setOnClickListener { login() }
        viewBinding.back.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /** Logs in through Alipay, asking for the agreement first when it is not ticked. */
    fun login() {
        if (!viewBinding.checkBox.isChecked) {
            // Agreeing ticks the box and logs in again.
            LoginAlterDialog(this, PRIVACY_POLICY_URL, USER_PROTOCOL_URL) { ViewFactoryLambda(11, this).invoke() }.show()
            return
        }
        PaySdk.loginAlipay(this, object : LoginListener {
            override fun onSuccess(user: User?) = UserManager.fetchUserInfo(LoginSuccessHandler(this@ALiLoginActivity))

            // A failure only toasts: the page stays open and the box stays ticked, so the button
            // can be pressed again.
            override fun onError(code: Int, traceId: String, message: String) {
                Toast.makeText(this@ALiLoginActivity, R.string.str_login_fail, Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun clickPrivacy() = WebClientActivity.open(this, PRIVACY_POLICY_URL, getString(R.string.str_privacy_policy))

    fun clickProtocol() = WebClientActivity.open(this, USER_PROTOCOL_URL, getString(R.string.str_user_protocol))

    companion object {
        const val PRIVACY_POLICY_URL = "https://static.vendor.example/velsaren/privacy_policy.html"
        const val USER_PROTOCOL_URL = "https://static.vendor.example/velsaren/user_agreement.html"

        @JvmStatic
        fun launch(context: Context?) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, ALiLoginActivity::class.java))
        }
    }
}
