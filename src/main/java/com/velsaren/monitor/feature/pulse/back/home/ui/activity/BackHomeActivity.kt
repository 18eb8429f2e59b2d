package com.velsaren.monitor.feature.pulse.back.home.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity

import android.os.Bundle

import com.velsaren.monitor.R

/**
 * Extends EdgeToEdgeActivity, whose onCreate runs before this layout is set.
 */
class BackHomeActivity : EdgeToEdgeActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.aijkjcy_activity_home)


  }

}
