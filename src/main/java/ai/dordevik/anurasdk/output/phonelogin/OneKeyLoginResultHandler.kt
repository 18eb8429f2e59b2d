/*
 * Turns a one-key login result into success or failure handling, using state held by
 * PhoneLoginHelper and OneKeyLoginManager. Code 200 counts as success, and any other outcome as
 * failure. mPlCallback must be a LoginCallbackImpl or null, or the casts throw. Both paths close
 * the one-key login page last.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.app.Activity
import android.content.Intent
import ai.dordevik.anurasdk.output.events.EventTracker
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import ai.dordevik.anurasdk.output.login.OneKeyLoginManager
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginResultBean
import com.callaren.phonelogin.page.PlNoteLoginActivity

class OneKeyLoginResultHandler(val activity: Activity) : Function1<OneKeyLoginResultBean?,Unit>{

    override fun invoke(result: OneKeyLoginResultBean?) {
        Logger2.logInfo("成功 = $result} ")
        val message = result?.message
        // A null result or null message makes this false, so the failure branch handles it.
        if(message?.code == 200) {
            // The name is filled only while empty, so an earlier value is kept; with no authHelper
            // it stays "".
            if (PhoneLoginHelper.mCurrentCarrierName.isEmpty()) {
                PhoneLoginHelper.mCurrentCarrierName =
                    OneKeyLoginManager.authHelper?.currentCarrierName ?: ""
            }
            Logger2.logDebug("PhoneLoginHelper", "onTokenSuccess onSuccess and refresh. CarrierName = " + PhoneLoginHelper.mCurrentCarrierName)
            (PhoneLoginHelper.mPlCallback as LoginCallbackImpl?)?.let {
                (it.tracker as EventTracker).onLoginSuccess("one_key_login")
            }
            OneKeyLoginManager.authHelper?.quitLoginPage()

        }else{
            // A non-null code reports the returned code and text. A null result has no code, so it
            // reports "-1", "-1", "net_err".
            if (result?.message?.code != null) {
                Logger2.logDebug("PhoneLoginHelper" ,"onTokenSuccess onSuccess fail " + result.message)
                (PhoneLoginHelper.mPlCallback as LoginCallbackImpl?)?.onLoginFailed("one_key_login", result.message?.code.toString(),result.message?.messageInfo.toString(),"")
            } else {
                Logger2.logDebug("PhoneLoginHelper" , "onTokenSuccess onSuccess fail NET_ERR_CODE")
                (PhoneLoginHelper.mPlCallback as LoginCallbackImpl?)?.onLoginFailed("one_key_login","-1","-1", "net_err")
            }
            // Unless one-key UI is hidden, failure falls back to PlNoteLoginActivity before the
            // auth page is closed.
            if (!PhoneLoginHelper.isHideOneKeyUI) {
                val intent = Intent(activity, PlNoteLoginActivity::class.java)
                intent.putExtra("open_type", "dire_open")
                activity.startActivity(intent)
            }
            OneKeyLoginManager.authHelper?.quitLoginPage()


        }
    }
}
