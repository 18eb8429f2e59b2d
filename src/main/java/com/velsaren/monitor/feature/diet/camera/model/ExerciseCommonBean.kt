package com.velsaren.monitor.feature.diet.camera.model

import ai.dordevik.anurasdk.output.xb.j
import androidx.annotation.Keep

/**
 * A null calories value is distinct from zero; exerciseList defaults to empty but may be null.
 */
@Keep
@j
data class ExerciseCommonBean(
    val calories: Float? = null,
    var exerciseList: MutableList<ExerciseListItemBean>? = mutableListOf(),
)
