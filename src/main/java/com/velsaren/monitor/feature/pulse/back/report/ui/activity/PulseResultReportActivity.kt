package com.velsaren.monitor.feature.pulse.back.report.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.codec2.PulseHolder
import android.os.Bundle
import androidx.activity.viewModels
import com.velsaren.monitor.R

/**
 * 测量报告页
 */
class PulseResultReportActivity : EdgeToEdgeActivity() {

    private val viewModel: ai.dordevik.anurasdk.output.z4.BackPulseReportViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        /** start 报告 加载 */
        PulseHolder.pulse?.run {
            // Runs only when PulseHolder holds a pulse. postValue hands the value over on a later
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
