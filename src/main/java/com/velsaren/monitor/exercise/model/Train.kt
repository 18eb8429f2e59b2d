/*
 * Holds one training's id, name, thumbnail and duration, with optional calorie and coach values.
 */
package com.velsaren.monitor.exercise.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Train(
    val id: Int,
    val name: String,
    val thumb: String,
    val duration: Long,
    val calorie: Int? = null,
    val coach: Coach? = null
)
