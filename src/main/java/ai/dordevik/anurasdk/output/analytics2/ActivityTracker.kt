/*
 * Reports each activity resume as a page event, and attaches the shared
 * PageTracker.fragmentCallbacks to every FragmentActivity so that fragment resumes get reported
 * too. The callbacks are registered when the activity is created and removed when it is destroyed,
 * so they stay attached only while that activity's fragment manager exists. No resume is reported
 * until the "agree_privacy_policy" preference is true.
 */
package ai.dordevik.anurasdk.output.analytics2

import ai.dordevik.anurasdk.output.prefs2.PrefsHelper

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is FragmentActivity) {
            // Passing true makes the callbacks fire for nested child fragments as well, not only
            // for fragments added directly to the activity.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                PageTracker.fragmentCallbacks,
                true
            )
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (!PrefsHelper.getSharedPrefs().getBoolean("agree_privacy_policy", false)) return
        val name = activity.javaClass.simpleName
        // An activity has no host, so reportPageResume leaves the host key out of its parameters.
        val host = null
        AuthAnalytics.reportPageResume(
            pageType = "activity",
            pageName = name,
            host = host
        )
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(PageTracker.fragmentCallbacks)
        }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
