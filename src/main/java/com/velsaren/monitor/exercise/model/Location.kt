/*
 * Serializable location record whose thumb, trainNum and trainList default to null when absent
 * from input.
 */
package com.velsaren.monitor.exercise.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Location(
    val locationId: Int,
    val name: String,
    val thumb: String? = null,
    val trainNum: Int? = null,
    val trainList: List<Train>? = null
)
