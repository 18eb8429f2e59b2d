/*
 * Detail screen activity: on creation it starts two IO-dispatcher coroutines in the
 * ListViewModel's scope, one running ListLoader.load and one running StateCollector.collectStates,
 * then inflates the detail layout.
 */
package com.velsaren.monitor.feature.bloodpressure.detail.ui.activity

import ai.dordevik.anurasdk.output.viewmodel3.ListLoader
import ai.dordevik.anurasdk.output.viewmodel3.ListViewModel
import ai.dordevik.anurasdk.output.viewmodel3.StateCollector
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BloodPressureDetailActivity : ai.dordevik.anurasdk.output.dvpay.PayLauncher() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    private val viewModel by viewModels<ListViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // start both loading jobs of the view model on the IO dispatcher
        val value = viewModel
        // Both jobs are tied to viewModelScope, so they are canceled when the view model is
        // cleared, not when the activity is destroyed.
        value.viewModelScope.launch(Dispatchers.IO) { ListLoader(value).load() }
        value.viewModelScope.launch(Dispatchers.IO) { StateCollector(value).collectStates() }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_home_blood_pressure_detail)
    }
}
