/*
 * A screen with no code beyond onCreate, which sets the measuring layout, so the measurement flow
 * lives in whatever that layout hosts.
 */
package com.velsaren.monitor.feature.bloodoxygen.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity

import android.os.Bundle

import com.velsaren.monitor.R

/**
 * 血氧测量页：承载 blood_oxygen_measure_navigation（测量 → 分析中），结果页为 BloodOxygenReportActivity。
 */
class BloodOxygenMeasureActivity : EdgeToEdgeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_oxygen_measure)
    }
}
