package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.login.OneKeyLoginManager
import com.callaren.phonelogin.PhoneLoginHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener

fun accelerateLoginCoroutine()
{
    OneKeyLoginManager.authHelper!!.accelerateLoginPage(5000, object : PreLoginResultListener {
        // DeviceIdentifier's pre-login answer: a failure lets the next pre-fetch start again.
        override fun onTokenFailed(accessToken: String, errorMsg: String) {
            Logger2.logError("PhoneLoginHelper", "预取号失败(不影响之后正确取号)：, $errorMsg")
            OneKeyLoginManager.preGotNumState = 0
        }

        override fun onTokenSuccess(accessToken: String) {
            Logger2.logError("PhoneLoginHelper", "预取号成功: " + accessToken)
            PhoneLoginHelper.mCurrentCarrierName = accessToken
            OneKeyLoginManager.preGotNumState = OneKeyLoginManager.STATE_GETTING
        }
    })
}
