package com.base.subscribe.module.product

import ai.dordevik.anurasdk.output.callbacks2.ViewFactoryLambda
import android.view.View
import androidx.fragment.app.Fragment
import com.base.subscribe.UserManager
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.module.login.LoginAlterDialog

/**
 * The subscribe SDK's member-features page: its close, purchase and restore clicks
 * (callback.FragmentClickHandler kinds 0 to 2; its renewal link opens RenewalManagerActivity) and
 * its login (callbacks2.ViewFactoryLambda kind 15).
 */
open class SubFeatureFragment : Fragment() {
    /** Logs in through the SDK's Alipay login page, as the product pages do. */
    fun doLogin() = ALiLoginActivity.launch(context)

    companion object {
        /** Leaves the page. */
        @JvmStatic
        fun onCloseClick(fragment: SubFeatureFragment, v: View) {
            fragment.activity?.finish()
        }

        /**
         * Buying needs a logged-in user: one who is not agrees to the terms and logs in first. The
         * products themselves are the host's product page's.
         */
        @JvmStatic
        fun onPurchaseClick(fragment: SubFeatureFragment, v: View) {
            if (!UserManager.isLogin) {
                LoginAlterDialog(v.context, ALiLoginActivity.PRIVACY_POLICY_URL, ALiLoginActivity.USER_PROTOCOL_URL) {
                    ViewFactoryLambda(15, fragment).invoke()
                }.show()
            }
        }

        /** The user is read again from the pay server, so a membership bought before shows here. */
        @JvmStatic
        fun onRestoreClick(fragment: SubFeatureFragment, v: View) {
            UserManager.fetchUserInfo()
        }
    }
}
