package com.velsaren.monitor.feature.pulse.back.home.ui.activity

import ai.dordevik.anurasdk.output.base.a

import android.os.Bundle

import com.velsaren.monitor.R

/**
 * Extends a, whose onCreate runs before this layout is set.
 */
class BackHomeActivity : a() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.aijkjcy_activity_home)


  }

}
