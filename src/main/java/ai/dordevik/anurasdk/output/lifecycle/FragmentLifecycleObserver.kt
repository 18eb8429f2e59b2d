/*
 * Defers a dialog callback until the owner reaches start or resume while the fragment manager is
 * neither destroyed nor state-saved, then runs it once.
 */
package ai.dordevik.anurasdk.output.lifecycle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ai.dordevik.anurasdk.output.dialog.DialogLambda

internal class FragmentLifecycleObserver(private val mFragmentManager: FragmentManager, private val mCallback: DialogLambda) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        // If the check fails, the observer stays registered and retries on the next start or
        // resume.
        if (!mFragmentManager.isDestroyed && !mFragmentManager.isStateSaved) {
            // Removing before invoking keeps the callback to one run even if both onStart and
            // onResume pass.
            owner.lifecycle.removeObserver(this)
            mCallback.invoke()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!mFragmentManager.isDestroyed && !mFragmentManager.isStateSaved) {
            owner.lifecycle.removeObserver(this)
            mCallback.invoke()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // A callback that never ran is dropped here.
        owner.lifecycle.removeObserver(this)
    }
}
