/*
 * Serializable id and name record, referenced from ExerciseDetail's parts list.
 */
package com.velsaren.monitor.exercise.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Part(
    val id: Int,
    val name: String
)
