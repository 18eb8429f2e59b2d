/*
 * Suspend extension run after one-key login succeeds: it queries the user through PaySdk, then on
 * the main thread shows a success toast and dismisses the dialog.
 */
package ai.dordevik.anurasdk.output.lifecycle

import android.widget.Toast
import ai.dordevik.anurasdk.output.payment2.UserSession
import com.base.subscribe.R
import com.tools.pay.PaySdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoginGuideDialog.queryUser() {
    UserSession.userFlow
    PaySdk.queryUser()
    withContext(Dispatchers.Main) {
        Toast.makeText(requireContext(), R.string.str_login_suc, Toast.LENGTH_SHORT).show()
        dismissSafely()
    }
}
