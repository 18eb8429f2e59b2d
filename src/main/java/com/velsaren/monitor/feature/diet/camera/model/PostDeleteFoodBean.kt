/*
 * Serializable request body that identifies a food entry to delete, along with its food id and
 * image URL.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class PostDeleteFoodBean(
    val id: String? = null,
    val foodId: String? = null,
    val imageUrl: String? = null
)
