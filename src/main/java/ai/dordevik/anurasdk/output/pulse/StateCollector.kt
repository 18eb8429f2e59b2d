package ai.dordevik.anurasdk.output.pulse

import kotlinx.coroutines.flow.FlowCollector

import com.velsaren.monitor.db.model.PulseFace

 // mode 0 collects a record count, any other mode collects the latest PulseFace
 class StateCollector(
     private val viewModel: PulseViewModel,
     private val mode: Int
 ) : FlowCollector<Any?> {
     override suspend fun emit(value: Any?) {
         when (mode) {
             // Any count above zero sets loadingState to true. A non-Number value fails the cast
             // and throws.
             0 -> viewModel.flagState.value = (value as Number).toLong() > 0L
             else -> viewModel.latestPulse.postValue(value as PulseFace)
         }
     }
 }
