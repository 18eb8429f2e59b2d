/*
 * Collects the flow into a PayFlowCollector for viewModel each time owner reaches state, and
 * cancels that collection when owner drops below it.
 */
package ai.dordevik.anurasdk.output.dvpay

import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun repeatOnLifecycleLambda(
    owner: PayLauncher,
    state: Lifecycle.State,
    flow: Flow<*>,
    viewModel: PayLauncher
) {
    owner.repeatOnLifecycle(state) {
                    flow.collect(PayFlowCollector(viewModel, 0))
                }
}
