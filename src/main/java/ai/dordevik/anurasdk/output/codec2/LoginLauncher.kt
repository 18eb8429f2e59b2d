package ai.dordevik.anurasdk.output.codec2

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tools.pay.PaySdk
import ai.dordevik.anurasdk.output.callback.ActionBundle
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.adapters2.DynamicAdapter
import ai.dordevik.anurasdk.output.events.EventTracker
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import com.callaren.phonelogin.PhoneLoginHelper

object LoginLauncher {

    fun Fragment.launchLoginFromFragment(source: String, action: (() -> Unit)?) {
        // requireActivity throws if the fragment is not attached.
        launchLogin(requireActivity(), source, action)
    }

    fun LifecycleOwner.launchLogin(
        activity: Activity,
        source: String,
        action: (() -> Unit)?
    ) {
        val userFlow = UserSession.userFlow
        val isVip = PaySdk.isVip()
        val params = mapOf("source" to source, "isVip" to isVip.toString())
        // The arouse event, with isVip as a string, is logged before login starts.
        AnalyticsEvents.logEvent("event_login_arouse", params)
        UserSession.loginWithOneKey(
            activity,
            ActionBundle(source, this, action, 23),
            null
        )
    }
}

// UserSession's one-key login, kept here with the phone login it starts until that compiles.
/** 拉起一键登录 */
fun UserSession.loginWithOneKey(activity: Activity, tracker: EventTracker?, adapter: DynamicAdapter? = null) {
    // The callback is set before login starts so that the login result reaches it.
    PhoneLoginHelper.setLoginCallBack(LoginCallbackImpl(tracker, adapter))
    PhoneLoginHelper.startOneKeyLogin(activity)
}
