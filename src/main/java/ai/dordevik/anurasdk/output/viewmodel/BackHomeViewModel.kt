package ai.dordevik.anurasdk.output.viewmodel

import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.database3.BloodPressureReversedReader
import ai.dordevik.anurasdk.output.measure.preloadData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Back-camera home: the last seven pulse and blood-pressure records, oldest first, for the two
 * charts, and the record of each shown on its own (the newest, then the one chosen on a chart).
 * Each save of a pulse or blood-pressure record sends the new lists on AppState's flows.
 */
class BackHomeViewModel : ViewModel() {
    val pulseList = MutableLiveData<List<Pulse>>()
    val selectedPulse = MutableLiveData<Pulse>()
    val pressureList = MutableLiveData<List<BloodPressure>>()
    val selectedPressure = MutableLiveData<BloodPressure>()

    val pulseChartData = pulseList
    val pressureChartData = pressureList

    fun load() {
        viewModelScope.launch {
            showPulses(preloadData() as List<*>)
            showPressures(withContext(Dispatchers.IO) { BloodPressureReversedReader().invoke() })
        }
        viewModelScope.launch { AppState.pulseFlow.collect { showPulses(it as List<*>) } }
        viewModelScope.launch { AppState.resultFlow.collect { showPressures(it as List<*>) } }
    }

    private fun showPulses(rows: List<*>) {
        val pulses = rows.filterIsInstance<Pulse>()
        pulseList.postValue(pulses)
        pulses.lastOrNull()?.let { selectedPulse.postValue(it) }
    }

    private fun showPressures(rows: List<*>) {
        val pressures = rows.filterIsInstance<BloodPressure>()
        pressureList.postValue(pressures)
        pressures.lastOrNull()?.let { selectedPressure.postValue(it) }
    }
}
