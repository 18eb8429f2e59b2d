/*
 * Serializable record grouping food analysis items with a time, image and type.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * foodList defaults to an empty, reassignable list; the other fields default to null.
 */
@Serializable
@Keep
data class PostAddFoodBean (
    val time:Long? = null,
    val image: String? = null,
    val type:Int? = null,
    var foodList:MutableList<CameraFoodAnalysisItemBean>? = mutableListOf()
)
