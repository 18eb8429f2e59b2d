/*
 * Shows a dialog built by dialogFactory under the given tag, or defers it while the
 * FragmentManager cannot take a transaction.
 */
package ai.dordevik.anurasdk.output.codec2

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ai.dordevik.anurasdk.output.dialog.DialogLambda
import ai.dordevik.anurasdk.output.lifecycle.FragmentLifecycleObserver

object SafeDialogShower {

    fun showDialogWhenSafe(
        lifecycleOwner: FragmentActivity,
        fragmentManager: FragmentManager,
        tag: String,
        dialogFactory: () -> DialogFragment?
    ) {
        val action = DialogLambda(fragmentManager, tag, dialogFactory)
        // Committing after state is saved throws, so in that case the action is handed to an
        // observer on the activity lifecycle instead of running now.
        if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) {
            lifecycleOwner.lifecycle.addObserver(
                FragmentLifecycleObserver(fragmentManager, action)
            )
        } else {
            action.invoke()
        }
    }
}
