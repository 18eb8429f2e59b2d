package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.action.ActionBundle

/**
 * Returns null when the bundle has no action.
 */
suspend fun invokeCallback(bundle: ActionBundle): Any? =
    bundle.action?.invoke()
