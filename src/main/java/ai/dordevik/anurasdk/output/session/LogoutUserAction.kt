package ai.dordevik.anurasdk.output.session

import ai.dordevik.anurasdk.output.heartuser.HeartUserState
import com.tools.pay.PaySdk

/**
 * Logs out the current user, queries the user again and clears the heart user state.
 */
suspend fun logoutUserAction() {
    PaySdk.logout()
    PaySdk.queryUser()
    // Skipped when logout or the query throws, so the old state stays set.
    HeartUserState.heartUserState.value = null
}
