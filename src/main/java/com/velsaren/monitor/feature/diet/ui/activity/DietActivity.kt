package com.velsaren.monitor.feature.diet.ui.activity

import android.os.Bundle
import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import com.velsaren.monitor.R

/** The diet diary screen opened from the home diet card: it hosts DietFragment. */
class DietActivity : EdgeToEdgeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_diet)
    }
}
