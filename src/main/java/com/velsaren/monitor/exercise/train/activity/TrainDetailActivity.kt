/*
 * Opens a training's detail screen. It reads trainId from the launching intent, stores it as the
 * shared ActionListViewModel's position, and starts loading that exercise detail before inflating
 * the layout.
 */
package com.velsaren.monitor.exercise.train.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.exercise3.ActionListViewModel
import ai.dordevik.anurasdk.output.exercise3.loadExerciseDetail
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.R
import kotlinx.coroutines.launch

class TrainDetailActivity : EdgeToEdgeActivity() {

    private val viewModel by viewModels<ActionListViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without a trainId there is nothing to load, so super.onCreate still runs before finish.
        if (!intent.hasExtra("trainId")) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        val trainId = intent.getIntExtra("trainId", -1)

        with(viewModel) {
            position = trainId
            // The load runs in viewModelScope, so it outlives activity recreation.
            viewModelScope.launch { loadExerciseDetail(trainId) }
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_train_detail)
    }
}
