/*
 * Opens the detail screen for one exercise location. It reads the location id from the launching
 * intent, starts loading that location's detail into the StateViewModel, and then inflates the
 * layout.
 */
package com.velsaren.monitor.exercise.area.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.exercise.LoadExerciseDetail
import ai.dordevik.anurasdk.output.exercise.StateViewModel
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.R
import kotlinx.coroutines.launch

class ExerciseAreaDetailActivity : EdgeToEdgeActivity() {

    private val viewModel by viewModels<StateViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // With no id the activity closes at once. It still calls super.onCreate first, because
        // Android requires that call on every onCreate path, including one that finishes.
        val locationId = intent.getStringExtra("locationId") ?: let {
            super.onCreate(savedInstanceState)
            finish()
            return@onCreate
        }
        viewModel.viewModelScope.launch {
            LoadExerciseDetail(locationId, viewModel).invokeSuspend()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_exercise_area_detail)
    }
}
