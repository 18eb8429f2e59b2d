/*
 * Serializable exercise entry pairing a name and top image with its list of Train items.
 */
package com.velsaren.monitor.exercise.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BodyExercise(
    val name: String,
    val topImage: String,
    val trainList: List<Train>,
)
