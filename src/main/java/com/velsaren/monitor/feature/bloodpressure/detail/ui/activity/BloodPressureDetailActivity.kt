package com.velsaren.monitor.feature.bloodpressure.detail.ui.activity

import ai.dordevik.anurasdk.output.viewmodel3.c
import ai.dordevik.anurasdk.output.coroutine.g
import ai.dordevik.anurasdk.output.coroutine.g0
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.R

class BloodPressureDetailActivity : ai.dordevik.anurasdk.output.l2.a() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    private val viewModel by viewModels<c>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // start both loading jobs of the view model on the IO dispatcher
        val value = viewModel
        // Both jobs run in viewModelScope, so they survive activity recreation, and neither waits
        // for the other.
        g.`launch$default`(
            value.viewModelScope, g0.getIO(), null,
            ai.dordevik.anurasdk.output.g3.a(value, null), 2, null
        )
        g.`launch$default`(
            value.viewModelScope, g0.getIO(), null,
            ai.dordevik.anurasdk.output.g3.b(value, null), 2, null
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_home_blood_pressure_detail)
    }
}
