/*
 * Serializable request body that names the exercise entry to delete by its id.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class PostDeleteExerciseBean(
    val id: String? = null
)
