/*
 * Serializable result holding an optional image string and an optional food item list, both
 * defaulting to null.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CameraFoodRecognizeModule(
    val image: String? = null,
    val foodList: List<FoodListItemBean>? = null,
)
