/*
 * Serializable exercise record whose fields are all optional.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so partial payloads still decode.
 */
@Serializable
@Keep
data class PostAddExerciseBean(
    val calories: Int? = null,
    val duration: Int? = null,
    val time: String? = null,
    val iconId: String? = null,
    val name: String? = null,
)
