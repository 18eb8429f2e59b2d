package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.codec2.ToastUtils2
import ai.dordevik.anurasdk.output.payment2.UserSession
import com.base.subscribe.R
import com.tools.pay.PaySdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoginGuideDialog.queryUser() {
    UserSession.userFlow
    PaySdk.queryUser()
    // The toast and the dismissal touch views, so they run on the main thread once
    // PaySdk.queryUser() returns.
    withContext(Dispatchers.Main) {
        ToastUtils2.showToast(R.string.str_login_suc)
        dismissSafely()
    }
}
