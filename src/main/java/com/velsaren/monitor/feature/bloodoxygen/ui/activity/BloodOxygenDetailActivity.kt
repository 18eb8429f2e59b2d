/*
 * A screen with no logic of its own: onCreate only sets the detail layout, so everything the page
 * shows is declared there.
 */
package com.velsaren.monitor.feature.bloodoxygen.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity

import android.os.Bundle

import com.velsaren.monitor.R

/**
 * 血氧详情页：承载 BloodOxygenDetailFragment（趋势图、统计与最近记录）。
 */
class BloodOxygenDetailActivity : EdgeToEdgeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_oxygen_detail)
    }
}
