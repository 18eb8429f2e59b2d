/*
 * Serializable detail of one action, adding its list of Part entries to the durations and video
 * URLs; preVideoUrl is optional.
 */
package com.velsaren.monitor.exercise.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ActionDetail(
    val id: Int,
    val name: String,
    val duration: Long,
    val videoUrl: String,
    val prepareDuration: Long,
    val parts: List<Part>,
    val preVideoUrl: String? = null
)
