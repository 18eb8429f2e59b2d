/*
 * Tracks activity lifecycle events for the phone login helper. Each resumed activity is stored in
 * PhoneLoginHelper.topActivity as a weak reference. While PhoneLoginHelper.isHideOneKeyUI is set,
 * any activity that isOneKeyLoginActivity matches is kept out of view: it is made transparent
 * before it is created, loses its enter animation and goes to hideOneKeyActivity once created, and
 * loses its exit animation when destroyed.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.callaren.phonelogin.PhoneLoginHelper
import java.lang.ref.WeakReference

class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityPreCreated(activity, savedInstanceState)
        if (PhoneLoginHelper.isHideOneKeyUI && PhoneLoginHelper.isOneKeyLoginActivity(activity)) {
            // Alpha 0 on the decor view makes the whole window transparent before onCreate runs;
            // Android calls this hook only on API 29 and later.
            activity.window?.decorView?.alpha = 0f
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (PhoneLoginHelper.isHideOneKeyUI && PhoneLoginHelper.isOneKeyLoginActivity(activity)) {
            activity.overridePendingTransition(0, 0)
            PhoneLoginHelper.hideOneKeyActivity(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // A weak reference does not keep a finished activity from being garbage collected.
        PhoneLoginHelper.topActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        if (PhoneLoginHelper.isHideOneKeyUI && PhoneLoginHelper.isOneKeyLoginActivity(activity)) {
            activity.overridePendingTransition(0, 0)
        }
    }
}
