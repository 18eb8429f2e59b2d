/*
 * Wraps one Action so it can be passed where an AbstractSentinel is expected.
 */
package ai.dordevik.anurasdk.output.train2

import ai.dordevik.anurasdk.output.codec2.AbstractSentinel

import com.velsaren.monitor.exercise.model.Action

data class TrainAction(
    val action: Action
) : AbstractSentinel() {}
