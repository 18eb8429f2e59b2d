/*
 * Serializable request body that carries an exercise entry's id together with its new duration,
 * calories, icon and name.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a caller can leave any of them unset.
 */
@Serializable
@Keep
data class PostUpdateExerciseBean(
    val id: String? = null,
    val duration: Int? = null,
    val calories: Int? = null,
    val iconId: String? = null,
    val name: String? = null
)
