/*
 * Serializable id and name record, kept intact through code shrinking.
 */
package com.velsaren.monitor.exercise.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Coach(
    val id: Int,
    val name: String
)
