/*
 * Serializable set of four nutrition totals held as floats.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * No defaults, so every field must be present when decoding.
 */
@Serializable
@Keep
data class NutritionalValues(
    val totalProtein: Float,
    val totalFat: Float,
    val totalCarbs: Float,
    val totalCalories: Float
)
