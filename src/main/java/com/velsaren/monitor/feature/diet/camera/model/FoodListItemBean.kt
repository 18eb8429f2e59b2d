/*
 * Serializable food entry with optional fields; ingredients defaults to an empty list rather than
 * null when absent.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class FoodListItemBean(
    var name: String? = null,
    val weight: Int? = null,
    val calories: Int? = null,
    var ingredients: List<String>? = arrayListOf()
)
