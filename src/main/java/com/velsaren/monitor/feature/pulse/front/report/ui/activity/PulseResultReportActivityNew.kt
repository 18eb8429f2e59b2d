/*
 * Opens the single-measurement report screen: startPulseReport packs the launch flags and an
 * optional stored PulseFace into the intent, and onCreate unpacks them into fields before the
 * superclass runs and sets the layout.
 */
package com.velsaren.monitor.feature.pulse.front.report.ui.activity

import ai.dordevik.anurasdk.output.dvpay.PayLauncher

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.PulseFace

/**
 * 单次测量结果页面
 */
class PulseResultReportActivityNew :
    PayLauncher() {
    companion object {
        const val defaultFlag = 0

        /** Opens the report: of the measurement just made (no face given), or of a stored one. */
        @JvmStatic
        fun startPulseReport(context: Context, fromGuide: Boolean = false, pulseFace: PulseFace? = null, fromFreshMeasure: Boolean = true) {
            val intent = Intent(context, PulseResultReportActivityNew::class.java)
            // These keys must match those read in onCreate; both flags are always written here, so
            // onCreate's false defaults apply only to intents built elsewhere.
            intent.putExtra("from_guide_key", fromGuide)
            intent.putExtra("from_fresh_measure_key", fromFreshMeasure)
            // When no face is given the extra is left out, and pulseFace in onCreate reads back
            // null.
            if (pulseFace != null) intent.putExtra("data_history_key", pulseFace)
            context.startActivity(intent)
        }
    }

    var fromGuide = false
    var fromFreshMeasure = false

    var pulseFace: PulseFace? = null

    override val available: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are filled before super.onCreate, so they already hold the intent's values
        // while the superclass onCreate runs.
        fromGuide = intent.getBooleanExtra("from_guide_key", false)
        fromFreshMeasure = intent.getBooleanExtra("from_fresh_measure_key", false)
        pulseFace = intent.getParcelableExtra("data_history_key")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_home_pulse_result_report_new)
    }
}
