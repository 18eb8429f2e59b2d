/*
 * Hosts the blood pressure history screen. On creation it starts the message load on the IO
 * dispatcher, then inflates the history layout. The fragment shown below gets this same view model
 * instance through activityViewModels.
 */
package com.velsaren.monitor.feature.bloodpressure.history.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.messagecenter.BloodPressureHistoryViewModel
import ai.dordevik.anurasdk.output.messagecenter.loadMessagesLambda

import android.os.Bundle

import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope

import com.velsaren.monitor.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BloodPressureHistoryActivity : EdgeToEdgeActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val viewModel: BloodPressureHistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        val model = viewModel
        // The load runs in viewModelScope, so it is cancelled when the view model is cleared, not
        // when this activity instance is destroyed.
        model.viewModelScope.launch(Dispatchers.IO) { loadMessagesLambda(model) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_home_blood_pressure_history)
    }
}
