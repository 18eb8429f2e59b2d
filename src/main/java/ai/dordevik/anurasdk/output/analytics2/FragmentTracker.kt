/*
 * Reports each fragment resume as a "fragment" page event, with the owning activity's simple class
 * name as its host, once the privacy policy has been agreed.
 */
package ai.dordevik.anurasdk.output.analytics2

import ai.dordevik.anurasdk.output.prefs2.PrefsHelper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentTracker : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (!PrefsHelper.getSharedPrefs().getBoolean("agree_privacy_policy", false)) return
        val name = f.javaClass.simpleName
        // Matching uses only the simple class name, so classes with the same name in different
        // packages are all skipped.
        if (PageTracker.ignoredFragments.contains(name)) return
        val page = f.javaClass.simpleName
        // A detached fragment has no activity, so host is null and the key is dropped.
        val host = f.activity?.javaClass?.simpleName
        AuthAnalytics.reportPageResume(
            pageType = "fragment",
            pageName = page,
            host = host
        )
    }
}
