package ai.dordevik.anurasdk.output.session

import ai.dordevik.anurasdk.output.heartuser.HeartUserState
import com.tools.pay.PaySdk

/**
 * Unregisters the current user, queries the user again and clears the heart user state.
 */
suspend fun unregisterUserAction() {
    PaySdk.unregister()
    PaySdk.queryUser()
    // Reached only if both calls above return; a throw from either leaves this state unchanged.
    HeartUserState.heartUserState.value = null
}
