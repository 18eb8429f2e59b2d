/*
 * Shows the pulse-measurement screen on top of MainScreenActivity by inflating its layout with no
 * parent and setting the result as the content view.
 */
package com.velsaren.monitor.feature.measure.back.ui.activity

import ai.dordevik.anurasdk.output.dvpay.MainScreenActivity
import android.os.Bundle
import android.widget.FrameLayout
import com.velsaren.monitor.R

class MeasurePulseActivity : MainScreenActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.aijkjcy_activity_measure_pulse, null, false)
            ?: throw NullPointerException("rootView")
        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        setContentView(view as FrameLayout)
    }
}
