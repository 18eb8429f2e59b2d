/*
 * Sends a login-SMS request for a phone number through PhoneLoginHelper's Retrofit service and
 * turns the reply into toasts, callback reports and the verify countdown on the fragment. The
 * reply's message code picks the branch: 200 is success, any other code goes to onVerifyFailed
 * with that code and messageInfo, and a missing message counts as a network error.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.widget.Toast
import kotlin.coroutines.cancellation.CancellationException
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl

/**
 * Requests an SMS code. Loading shows on entry and is hidden once at the end on every path that is not cancelled.
 */
suspend fun getVerifyCode(frag: PlVerifyInputFrag, phoneNumber: String) {
    frag.showLoading()
    val bean = OneKeyLoginRequestBean()
    bean.phoneNumber = phoneNumber
    Logger2.logError("PhoneLoginHelper", "get-verify:" + bean.phoneNumber)
    // A thrown request, other than a cancellation, becomes null and falls through to the no-message branch: a failure toast
    // plus a net_err report.
    val result = try {
        // A null mRetrofit or service short-circuits to null, which takes the same net_err path as
        // a thrown request.
        PhoneLoginHelper.mRetrofit?.getService()?.sendLoginSms(
            PhoneLoginHelper.params.pkg,
            PhoneLoginHelper.params.tk,
            "android", 8, bean
        )
    } catch (e: CancellationException) {
        // Rethrown so cancellation propagates instead of being reported as a failed send;
        // hideLoading is then skipped.
        throw e
    } catch (e: Exception) {
        null
    }
    // -100 appears only in this log when there is no message; it is never passed to the callback.
    Logger2.logError("PhoneLoginHelper", "getVerifyResultCode:" + (result?.message?.code ?: -100))
    result?.message?.let { message ->
        if (message.code == 200) {
            Toast.makeText(
                frag.requireContext(),
                R.string.str_pl_verify_suc,
                Toast.LENGTH_SHORT
            ).show()
            PhoneLoginHelper.mPlCallback?.run { }
            // The countdown starts only after a 200 reply, so failed sends never start it.
            frag.startVerifyCountDown()
        } else {
            // The callback is cast to LoginCallbackImpl, so any other callback type throws here.
            PhoneLoginHelper.mPlCallback?.let {
                (it as LoginCallbackImpl).onVerifyFailed(
                    message.code.toString(),
                    message.messageInfo ?: "", ""
                )
            }
            if (message.code == 401) {
                // Example: code 401 with messageInfo H4002 reports onVerifyFailed("401", "H4002",
                // "") and then shows the time-space-short toast; every other error code gets the
                // generic failure toast.
                if (message.messageInfo == "H4002") {
                    Toast.makeText(
                        frag.requireContext(),
                        R.string.str_pl_verify_time_space_short_text,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        frag.requireContext(),
                        R.string.str_pl_verify_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    frag.requireContext(),
                    R.string.str_pl_verify_fail,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    } ?: run {
        Toast.makeText(
            frag.requireContext(),
            R.string.str_pl_verify_fail,
            Toast.LENGTH_SHORT
        ).show()
        // The fixed -1 codes and net_err reason set this apart from server replies, which pass an
        // empty third argument.
        PhoneLoginHelper.mPlCallback?.let {
            (it as LoginCallbackImpl).onVerifyFailed("-1", "-1", "net_err")
        }
    }
    frag.hideLoading()
}
