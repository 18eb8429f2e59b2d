/*
 * Submits a phone number and SMS code to PhoneLoginHelper's login service and reports the outcome
 * to LoginCallbackImpl under sms_login. A 200 reply reports success, closes the login page and
 * finishes the fragment's activity. Any other code reports that code and messageInfo, and a
 * missing result reports net_err. Loading is shown first and hidden once on each path.
 */
package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import ai.dordevik.anurasdk.output.events.EventTracker

suspend fun submitVerifyCode(frag: PlVerifyInputFrag, phoneNumber: String, verifyCode: String) {
    frag.showLoading()
    val bean = OneKeyLoginRequestBean()
    bean.phoneNumber = phoneNumber
    bean.verifyCode = verifyCode
    // Only the phone number is logged; the code is masked.
    Logger2.logError("PhoneLoginHelper", "submitVerify:" + bean.phoneNumber + " -- ****")
    val result = try {
        PhoneLoginHelper.mRetrofit?.getService()?.login(
            PhoneLoginHelper.params.pkg,
            PhoneLoginHelper.params.tk, "android", 8, bean
        )
    } catch (e: Exception) {
        null
    }
    Logger2.logError("PhoneLoginHelper", "checkVerifyCode:" + (result?.message?.code ?: -100))
    result?.message?.let { message ->
        if (message.code == 200) {
            PhoneLoginHelper.mPlCallback?.let {
                (it as LoginCallbackImpl).onLoginSuccess("sms_login")
            }
            // Errors from closing the page or finishing are dropped, for example when
            // requireActivity throws on a detached fragment; hideLoading still runs afterwards.
            try {
                PhoneLoginHelper.closeLoginPage()
                frag.requireActivity().finish()
            } catch (e: Exception) {
            }
        } else {
            PhoneLoginHelper.mPlCallback?.let {
                (it as LoginCallbackImpl).onLoginFailed(
                    "sms_login",
                    message.code.toString(),
                    message.messageInfo.toString(), ""
                )
            }
        }
        frag.hideLoading()
        // The early return leaves the net_err report below for replies that carry no message.
        return
    }
    PhoneLoginHelper.mPlCallback?.let {
        (it as LoginCallbackImpl).onLoginFailed("sms_login", "-1", "-1", "net_err")
    }
    frag.hideLoading()
}
