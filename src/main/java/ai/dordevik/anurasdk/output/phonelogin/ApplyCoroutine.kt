package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.coroutine.CoroutineScope

fun applyCoroutine(action: (CoroutineScope) -> Unit, scope: CoroutineScope)
{
    action.invoke(scope)
}
