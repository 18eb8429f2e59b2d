/*
 * A single callback type whose kind picks one of several unrelated UI actions. These clear a phone
 * input, finish a web activity, handle a one-key login failure, call a Boolean callback with false
 * or a no-argument callback, dismiss a renewal dialog, or set a product fragment's feature texts
 * from a banner index. Only kind 2 and the default branch read the invoke argument.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.app.Activity
import android.content.Intent
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.module.product.dialog.AutoRenewalNoticeDialog
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import ai.dordevik.anurasdk.output.login.OneKeyLoginManager

class UiCallbackLambda(
    private val kind: Int,
    private val target: Any?,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Every branch casts target without checking, so a kind paired with the wrong target
            // type throws ClassCastException.
            0 -> (target as PhoneInputHolder)
                .etInputPhone.setText("")

            1 -> (target as PhoneLoginWebClientActivity)
                .finish()

            2 -> {
                val e = value as Throwable
                PhoneLoginHelper.mPlCallback?.let {
                    (it as LoginCallbackImpl).onLoginFailed("one_key_login", "-1", "-1", "net_err")
                }
                Logger2.logInfo("\u5931\u8d25 = " + e.message + " ")
                // When the one-key UI is hidden, no fallback page opens. Otherwise target, which
                // must be an Activity or null, opens the SMS login page with open_type dire_open.
                if (!PhoneLoginHelper.isHideOneKeyUI) {
                    // Open the SMS login page directly
                    val context = target as Activity?
                    if (context != null) {
                        val intent = Intent(context, PlNoteLoginActivity::class.java)
                        intent.putExtra("open_type", "dire_open")
                        context.startActivity(intent)
                    }
                }
                PhoneLoginHelper.mPlCallback?.run { }
                // The one-key page is asked to close on every failure, whether or not the SMS page
                // opened.
                OneKeyLoginManager.authHelper?.quitLoginPage()
            }

            3 -> (target as ((Boolean) -> Unit)?)?.invoke(false)

            4 -> (target as AutoRenewalNoticeDialog).dismiss()

            5 -> (target as (() -> Unit)?)
                ?.invoke()

            else -> {
                // value is a banner index; for example, 2 shows the title and describe of
                // bannerInfos[2], and an index past the list throws.
                val index = (value as Number).toInt()
                val fragment = target as MultProductFragment
                fragment.viewBinding.tvSubFeatureTitle
                    .setText(fragment.bannerInfos[index].title)
                fragment.viewBinding.tvSubFeatureDescribe
                    .setText(fragment.bannerInfos[index].describe)
            }
        }
    }
}
