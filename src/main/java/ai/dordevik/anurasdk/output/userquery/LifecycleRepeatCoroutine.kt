package ai.dordevik.anurasdk.output.userquery

import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.dvpay.PayLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tools.pay.PaySdk

// Queries the user again each time the owner is resumed and publishes it to the SDK's user flow.
suspend fun PayLauncher.repeatUserQuery() = repeatOnLifecycle(Lifecycle.State.RESUMED) {
    val sessionFlow = UserSession.userFlow
    // repeatOnLifecycle cancels this block below RESUMED and runs it again on each resume.
    PaySdk.userFlow.emit(PaySdk.queryUser())
}
