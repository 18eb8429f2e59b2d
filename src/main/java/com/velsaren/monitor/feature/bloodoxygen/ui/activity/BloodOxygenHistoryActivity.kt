/*
 * A screen with no logic of its own: onCreate only sets the history layout, so the page's content
 * comes entirely from it.
 */
package com.velsaren.monitor.feature.bloodoxygen.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity

import android.os.Bundle

import com.velsaren.monitor.R

/**
 * 血氧历史记录页：承载 BloodOxygenHistoryFragment。
 */
class BloodOxygenHistoryActivity : EdgeToEdgeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture_blood_oxygen_history)
    }
}
