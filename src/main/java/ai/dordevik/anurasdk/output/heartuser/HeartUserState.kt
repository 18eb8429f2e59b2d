/*
 * Holds the latest user in a shared mutable state flow and checks membership against it.
 */
package ai.dordevik.anurasdk.output.heartuser

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object HeartUserState {
    val heartUserState: MutableStateFlow<HeartUser?> = MutableStateFlow(null)

    init {
        // Read-only view; the result is not kept
        heartUserState.asStateFlow()
    }

    fun isActiveMember(): Boolean {

        // No stored user means not a member.
        val user = heartUserState.value ?: return false
        return user.membershipStatus == "ACTIVE" && user.membershipType == 101
    }
}
