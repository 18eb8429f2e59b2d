/*
 * Shows the settings screen: after the MainScreenActivity base setup it sets the settings layout,
 * and declares a SettingsHostViewModel scoped to this activity.
 */
package com.velsaren.monitor.feature.settings.ui.activity

import ai.dordevik.anurasdk.output.T4.SettingsHostViewModel
import ai.dordevik.anurasdk.output.dvpay.MainScreenActivity

import android.os.Bundle

import androidx.activity.viewModels

import com.velsaren.monitor.R

class SettingsActivity : MainScreenActivity() {
    private val payViewModel: SettingsHostViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_settings)
    }
}
