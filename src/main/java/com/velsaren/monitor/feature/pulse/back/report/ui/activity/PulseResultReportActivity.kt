package com.velsaren.monitor.feature.pulse.back.report.ui.activity

import ai.dordevik.anurasdk.output.F8.f0
import ai.dordevik.anurasdk.output.base.a
import android.os.Bundle
import androidx.activity.viewModels
import com.velsaren.monitor.R

/**
 * 测量报告页
 */
class PulseResultReportActivity : a() {

    private val viewModel: ai.dordevik.anurasdk.output.z4.a by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        /** start 报告 加载 */
        f0.a?.run {
            // Runs only when f0.a is non-null. postValue hands the value over on a later
            // main-thread pass, so it arrives after onCreate returns even though super.onCreate
            // has not run yet.
            viewModel.d.postValue(this)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_home_pulse_result_report)
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }

}
