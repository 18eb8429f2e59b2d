/*
 * Keeps a navigation bar's checked item in step with the NavController's current destination. It
 * also enqueues a retention dialog when the user moves from the pulse report to home. The bar is
 * held weakly, so the listener removes itself on its first callback after the bar is gone.
 */
package ai.dordevik.anurasdk.output.banner4

import ai.dordevik.anurasdk.output.dialog3.DialogTask
import ai.dordevik.anurasdk.output.layout.DialogActionCallback
import android.os.Bundle
import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.R
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference

class NavDestinationListener(
    private val viewRef: WeakReference<NavigationBarView>,
    private val navController: NavController,
    private val activity: MainActivity
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val view = viewRef.get()

        if (view == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }

        // Floating destinations leave both the checked item and the stored previous id unchanged.
        if (destination is FloatingWindow) {
            return
        }

        for (i in 0 until view.menu.size()) {
            val item = view.menu.getItem(i)
            val itemId = item.itemId
            // An item matches the destination itself or any enclosing graph, so nested screens
            // keep their tab checked.
            if (destination.hierarchy.any { it.id == itemId }) {
                item.isChecked = true
            }
        }

        val currentDestId = destination.id
        // Here selectedNavItemId still holds the previous destination, because it is overwritten
        // only after this check.
        if (activity.selectedNavItemId == R.id.navigation_pulse_report && currentDestId == R.id.navigation_home) {
            activity.dialogQueueManager.enqueue(
                DialogTask(1, "SubRetainDialog", DialogActionCallback(activity))
            )
        }

        activity.selectedNavItemId = currentDestId
    }
}
