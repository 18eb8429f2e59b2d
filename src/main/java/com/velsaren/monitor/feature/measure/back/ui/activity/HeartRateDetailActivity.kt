/*
 * Sets the heart-rate detail layout and then calls b() on a HeartRateViewModel scoped to this
 * activity through viewModels, so the call runs after the content view exists.
 */
package com.velsaren.monitor.feature.measure.back.ui.activity

import ai.dordevik.anurasdk.output.R3.HeartRateViewModel
import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import android.os.Bundle
import androidx.activity.viewModels
import com.velsaren.monitor.R

class HeartRateDetailActivity : EdgeToEdgeActivity() {

    private val viewModel by viewModels<HeartRateViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heart_rate_detail)

        viewModel.b()
    }
}
