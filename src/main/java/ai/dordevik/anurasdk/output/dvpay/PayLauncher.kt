package ai.dordevik.anurasdk.output.dvpay

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity

/**
 * Base of the screens that can start a purchase ("payment ability" activities): the subscription
 * page is opened only from one of them.
 */
abstract class PayLauncher : EdgeToEdgeActivity() {
    open val available: Boolean = false

    /** Hook a screen overrides to act when the app's remote configuration changes (PayFlowCollector). */
    open fun h() {}
}
