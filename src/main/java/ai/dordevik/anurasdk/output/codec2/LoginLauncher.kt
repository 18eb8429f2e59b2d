/*
 * Logs a login-prompt analytics event with the source and the PaySdk VIP flag, then starts
 * UserSession's one-key login with an ActionBundle holding the source, the calling LifecycleOwner
 * and the action. The Fragment entry points pass the fragment as that owner along with its host
 * activity.
 */
package ai.dordevik.anurasdk.output.codec2

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tools.pay.PaySdk
import ai.dordevik.anurasdk.output.callback.ActionBundle
import ai.dordevik.anurasdk.output.payment2.UserSession

object LoginLauncher {

    fun Fragment.launchLoginFromFragment(source: String, action: (() -> Unit)?) {
        // requireActivity throws if the fragment is not attached.
        launchLogin(requireActivity(), source, action)
    }

    /** The same, in the form the home and retain dialogs call it. */
    @JvmName("launchLoginFor")
    fun launchLoginFromFragment(fragment: Fragment, source: String, action: (() -> Unit)?) = fragment.launchLoginFromFragment(source, action)

    fun LifecycleOwner.launchLogin(
        activity: Activity,
        source: String,
        action: (() -> Unit)?
    ) {
        val userFlow = UserSession.userFlow
        val isVip = PaySdk.isVip()
        val params = mapOf("source" to source, "isVip" to isVip.toString())
        AnalyticsEvents.logEvent("event_login_arouse", params)
        UserSession.loginWithOneKey(
            activity,
            ActionBundle(source, this, action, 23),
            null
        )
    }
}
