/*
 * Holds an optional exercise calorie total and a nullable exercise list that defaults to empty.
 */
package com.velsaren.monitor.feature.diet.camera.model

import kotlinx.serialization.Serializable
import androidx.annotation.Keep

@Keep
@Serializable
data class ExerciseCommonBean(
    val calories: Float? = null,
    var exerciseList: MutableList<ExerciseListItemBean>? = mutableListOf(),
)
