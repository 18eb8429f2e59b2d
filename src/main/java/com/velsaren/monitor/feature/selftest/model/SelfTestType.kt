package com.velsaren.monitor.feature.selftest.model

import androidx.annotation.Keep

/**
 * Represents the different categories of self-tests available to the user.
 * This enum is annotated with @Keep so that its constant names, which are passed as strings
 * in intent extras and resolved with valueOf, survive shrinking.
 */
@Keep
enum class SelfTestType {
    /** Heart self-test. */
    HEART,
    /** Diabetes self-test. */
    DIABETES,
    /** Stroke self-test. */
    STROKE
}
