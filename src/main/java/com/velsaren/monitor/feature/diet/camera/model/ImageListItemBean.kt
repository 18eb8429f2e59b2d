/*
 * Serializable entry pairing an image with a replaceable list of food items.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null, while foodList decodes to an empty list.
 */
@Serializable
@Keep
data class ImageListItemBean(
    val id: String? = null,
    val image: String? = null,
    val time: String? = null,
    var foodList:MutableList<ImageListFoodItemBean>? = mutableListOf()

)
