package ai.dordevik.anurasdk.output.dvpay

import kotlinx.coroutines.flow.FlowCollector

/** Collects a flow for a [launcher]: kind 0 is the app's remote configuration, each change of which runs its hook. */
class PayFlowCollector(private val launcher: PayLauncher, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 0) launcher.h()
    }
}
