package com.velsaren.monitor.feature.settings.ui.activity

import ai.dordevik.anurasdk.output.T4.SettingsHostViewModel
import ai.dordevik.anurasdk.output.dvpay.j

import android.os.Bundle

import androidx.activity.viewModels

import com.velsaren.monitor.R

class SettingsActivity : j() {
    /**
     * viewModels() is lazy, so the instance is created only on first access.
     */
    private val payViewModel: SettingsHostViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_settings)
    }
}
