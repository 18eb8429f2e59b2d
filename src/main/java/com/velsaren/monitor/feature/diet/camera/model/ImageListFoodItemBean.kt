/*
 * Serializable food item whose nutrient amounts are Floats, allowing fractional values; every
 * field is optional and defaults to null.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ImageListFoodItemBean(
    var name: String? = null,
    var weight: Float? = null,
    var calories: Float? = null,
    var protein: Float? = null,
    var fat: Float? = null,
    var carbs: Float? = null,
    var id: String? = null
)
