package ai.dordevik.anurasdk.output.T4

import androidx.lifecycle.ViewModel
import com.tools.pay.PaySdk

/**
 * The settings page's view model (activity scope): [viewState] is the user as the pay SDK holds it
 * (null when none), which the page shows; logout and account deletion run in its scope.
 */
class SettingsUserViewModel : ViewModel() {
    val viewState = PaySdk.userFlow
}
