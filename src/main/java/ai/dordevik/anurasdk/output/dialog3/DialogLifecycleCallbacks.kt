/*
 * Frees a DialogQueue's current slot when the DialogFragment whose tag equals queue.currentTag is
 * destroyed, then lets the queue show its next task; other fragments are ignored.
 */
package ai.dordevik.anurasdk.output.dialog3

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * DialogLifecycleCallbacks.
 *
 */
class DialogLifecycleCallbacks(private val queue: DialogQueue) :
    FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        if (f is DialogFragment && f.tag == queue.currentTag) {
            queue.currentTag = null
            queue.showNext()
        }
    }
}
