/*
 * Serializable request body that carries a food entry's id and food id together with its updated
 * weight, calories and macronutrient amounts.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The numeric values here are Float, while the exercise update uses Int calories.
 */
@Serializable
@Keep
data class PostUpdateFoodBean(
    val id: String? = null,
    val foodId: String? = null,
    val weight: Float? = null,
    val calories: Float? = null,
    val protein: Float? = null,
    val fat: Float? = null,
    val carbs: Float? = null
)
