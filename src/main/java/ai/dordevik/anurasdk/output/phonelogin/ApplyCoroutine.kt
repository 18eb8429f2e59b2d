/*
 * Runs the action once, right away, with the given scope.
 */
package ai.dordevik.anurasdk.output.phonelogin

import kotlinx.coroutines.CoroutineScope

fun applyCoroutine(action: (CoroutineScope) -> Unit, scope: CoroutineScope)
{
    action.invoke(scope)
}
