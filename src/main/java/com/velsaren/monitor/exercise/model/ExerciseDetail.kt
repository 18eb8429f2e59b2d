/*
 * Serializable exercise record holding Part and ActionGroup lists; a missing calorie field decodes
 * as null.
 */
package com.velsaren.monitor.exercise.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ExerciseDetail(
    val id: Int,
    val name: String,
    val imageUrl: String,
    val duration: Long,
    val calorie: Int? = null,
    val equipment: String,
    val parts: List<Part>,
    val actionGroups: List<ActionGroup>
)
