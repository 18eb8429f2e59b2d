/*
 * Bundles one date's four meal records and its exercise record into a single serializable day
 * entry.
 */
package com.velsaren.monitor.feature.diet.camera.model

import kotlinx.serialization.Serializable
import androidx.annotation.Keep

@Keep
@Serializable
data class DietWrapBean(
    val date: String,
    val breakfast: DietCommonBean,
    val lunch: DietCommonBean,
    val dinner: DietCommonBean,
    val extraMeals: DietCommonBean,
    val exercise: ExerciseCommonBean,
)
