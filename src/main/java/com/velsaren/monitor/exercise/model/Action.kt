/*
 * Serializable exercise action holding media URLs, preparation and main durations and a like
 * count; preVideoUrl defaults to null when absent.
 */
package com.velsaren.monitor.exercise.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Action(
    val id: Int,
    val name: String,
    val thumb: String,
    val videoUrl: String,
    val prepareDuration: Long,
    val duration: Long,
    val like: Int,
    val preVideoUrl: String? = null,
)
