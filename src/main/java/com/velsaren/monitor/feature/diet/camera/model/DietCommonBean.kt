/*
 * Holds one meal's calorie, protein, fat and carb totals with an optional mutable image list.
 */
package com.velsaren.monitor.feature.diet.camera.model

import kotlinx.serialization.Serializable
import androidx.annotation.Keep

@Keep
@Serializable
data class DietCommonBean(
    val calories: Float,
    val protein: Float,
    val fat: Float,
    val carbs: Float,
    var imageList: MutableList<ImageListItemBean>? = mutableListOf()
)
