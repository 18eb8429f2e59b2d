/*
 * Loads stored pulse faces off the main thread and publishes them as two lists, each sorted newest
 * first by createTime. refresh launches in viewModelScope, reads on Dispatchers.IO and posts both
 * results. rawPulses also includes the last measured face from PulsePrefs when no stored face
 * shares its createTime. sortedPulses, also exposed as pulses, holds only the stored faces.
 */
package ai.dordevik.anurasdk.output.pulse3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ai.dordevik.anurasdk.output.database3.PulseFaceReader
import ai.dordevik.anurasdk.output.prefs.PulsePrefs
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.db.model.PulseFace

class PulseHistoryViewModel : ViewModel() {

    val rawPulses = MutableLiveData<List<PulseFace>>(emptyList())
    val sortedPulses = MutableLiveData<List<PulseFace>>(emptyList())

    /** Public view of the sorted list. */
    val pulses = sortedPulses

    fun refresh() {
        viewModelScope.launch {
            val raw = withContext(Dispatchers.IO) { loadPulses() }
            // The reader is invoked a second time here, so this list comes from a separate read
            // from the one behind raw.
            val sorted = withContext(Dispatchers.IO) {
                (PulseFaceReader().invoke() as List<PulseFace>).sortedByDescending { it.createTime }
            }
            rawPulses.postValue(raw)
            sortedPulses.postValue(sorted)
        }
    }

    // Stored faces plus the last measured face when it is not stored yet
    private suspend fun loadPulses(): List<PulseFace> {
        val list = PulseFaceReader().invoke() as List<PulseFace>
        val last = PulsePrefs.loadLastPulse() ?: return list.sortedByDescending { it.createTime }

        // Matching uses createTime only. For example, if the last face has createTime 5 and any
        // stored face also has 5, the last face is not added.
        val exists = list.isNotEmpty() && list.any { it.createTime == last.createTime }
        val merged = if (exists) list else list + last
        return merged.sortedByDescending { it.createTime }
    }
}
