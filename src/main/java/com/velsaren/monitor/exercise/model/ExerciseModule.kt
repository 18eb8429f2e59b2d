/*
 * Serializable module code paired with the Location records it lists.
 */
package com.velsaren.monitor.exercise.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ExerciseModule(
    val moduleCode: String,
    val locations: List<Location>
)
