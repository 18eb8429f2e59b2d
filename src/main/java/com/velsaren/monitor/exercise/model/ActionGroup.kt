/*
 * Serializable set of Action entries with integer type and repeat fields; group defaults to 0 when
 * missing.
 */
package com.velsaren.monitor.exercise.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ActionGroup(
    val group: Int = 0,
    val type: Int,
    val repeat: Int,
    val actions: List<Action>,
)
