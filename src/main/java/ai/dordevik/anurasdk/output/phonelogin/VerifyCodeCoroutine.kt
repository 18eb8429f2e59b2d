/*
 * Requests a login SMS for a phone number from a PlPhoneInputFrag, then reports the outcome with a
 * toast, the login callback and, on success, navigation. It must run in a coroutine. Loading is
 * shown first and hidden at the end on every path that returns normally.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.os.Bundle
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import kotlin.coroutines.cancellation.CancellationException
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.data.OneKeyLoginResultBean
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import ai.dordevik.anurasdk.output.auth.LoginApi
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl

suspend fun PlPhoneInputFrag.verifyCode(requestPhone: String, extraPhone: String) {
    showLoading()
    val requestBean = OneKeyLoginRequestBean().apply {
        phoneNumber = requestPhone
    }
    var result2: OneKeyLoginResultBean?
    Logger2.logError("PhoneLoginHelper", "phone-get-verify:" + requestBean.phoneNumber)
    try {
        // A null mRetrofit or service makes the whole call null, and this is handled like a failed
        // request below.
        result2 = PhoneLoginHelper.mRetrofit?.getService()?.sendLoginSms(
            PhoneLoginHelper.params.pkg,
            PhoneLoginHelper.params.tk,
            "android",
            8,
            requestBean
        )
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation working; in that case hideLoading() is not
        // reached.
        throw e
    } catch (e: Exception) {
        // Any other exception from creating the service or making the call becomes a null result,
        // so it follows the same network-error path as a missing response.
        result2 = null
    }
    // -100 is logged when there is no result or no code.
    Logger2.logError("PhoneLoginHelper", "phone-getVerifyResultCode:" + (result2?.message?.code ?: -100))
    if (result2 == null || result2.message == null) {
        Toast.makeText(
            this.requireContext(),
            R.string.str_pl_verify_fail,
            Toast.LENGTH_SHORT
        ).show()
        PhoneLoginHelper.mPlCallback?.let {
            (it as LoginCallbackImpl).onVerifyFailed("-1", "-1", "net_err")
        }
    } else {
        val code = result2.message?.code
        val phone = extraPhone
        if (code == 200) {
            Toast.makeText(
                this.requireContext(),
                R.string.str_pl_verify_suc,
                Toast.LENGTH_SHORT
            ).show()
            val pnPhoneLoginCallback = PhoneLoginHelper.mPlCallback
            try {
                // On code 200 the page navigates with extraPhone, not requestPhone, as
                // extra_phone. A navigation failure is swallowed and the callback is not told.
                this.findNavController().navigate(R.id.pn_power_to_target_survey, Bundle().apply {
                    putString("extra_phone", phone)
                })
            } catch (e: Exception) {
            }
        } else {
            val pnPhoneLoginCallback = PhoneLoginHelper.mPlCallback
            // Any code other than 200 is reported; for example, 500 gives onVerifyFailed("500",
            // messageInfo, ""). A null code becomes the string "null".
            if (pnPhoneLoginCallback != null) {
                (pnPhoneLoginCallback as LoginCallbackImpl).onVerifyFailed(
                    code.toString(),
                    result2.message?.messageInfo ?: "",
                    ""
                )
            }
            // Only code 401 with messageInfo equal to H4002 shows
            // str_pl_verify_time_space_short_text; every other failure shows the general fail
            // toast.
            if (code == 401) {
                if (result2.message?.messageInfo == "H4002") {
                    Toast.makeText(
                        this.requireContext(),
                        R.string.str_pl_verify_time_space_short_text,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this.requireContext(),
                        R.string.str_pl_verify_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    this.requireContext(),
                    R.string.str_pl_verify_fail,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    hideLoading()
}
