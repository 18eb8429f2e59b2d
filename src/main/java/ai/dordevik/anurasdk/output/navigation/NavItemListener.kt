/*
 * Handles item selection on a navigation bar by asking NavigationUI to navigate the NavController
 * to the destination matching the chosen menu item, and returns its result. Every type value ends
 * in the same navigation call, and non-zero types first read MainActivity.initialTabIndex.
 */
package ai.dordevik.anurasdk.output.navigation

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.velsaren.monitor.MainActivity
import com.google.android.material.navigation.NavigationBarView

class NavItemListener(
    val controller: NavController,
    val type: Int,
) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (type) {
            0 -> NavigationUI.onNavDestinationSelected(item, controller)
            else -> {
                // touches MainActivity's static state before navigating
                MainActivity.initialTabIndex
                NavigationUI.onNavDestinationSelected(item, controller)
            }
        }
    }
}
