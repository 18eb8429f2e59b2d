/*
 * Serializable nutrition entry for one recognized food. Every field is optional, and ingredients
 * defaults to an empty mutable list rather than null.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CameraFoodAnalysisItemBean(
    val name: String? = null,
    val protein: Float? = null,
    val fat: Float? = null,
    val carbs: Float? = null,
    val calories: Float? = null,
    val weight: Int? = null,
    var ingredients: MutableList<String>? = mutableListOf()
)
