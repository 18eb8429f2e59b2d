/*
 * Serializable record of one exercise entry; every property defaults to null, so missing keys
 * decode without error.
 */
package com.velsaren.monitor.feature.diet.camera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Serializable
@Keep
data class ExerciseListItemBean(
    var image: String? = null,
    var iconId: Int? = null,
    var calories: Int? = null,
    var duration: Int? = null,
    var trainId: String? = null,
    var name: String? = null,
    var day: Int? = null,
    var id: String? = null
)
