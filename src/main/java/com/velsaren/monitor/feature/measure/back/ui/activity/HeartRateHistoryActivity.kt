/*
 * Shows the heart-rate history screen by only setting its layout; it adds no logic of its own on
 * top of EdgeToEdgeActivity.
 */
package com.velsaren.monitor.feature.measure.back.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import android.os.Bundle
import com.velsaren.monitor.R

class HeartRateHistoryActivity : EdgeToEdgeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_capture_heart_rate_history)
    }
}
