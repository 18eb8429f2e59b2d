package ai.dordevik.anurasdk.output.R3

import ai.dordevik.anurasdk.output.database3.PulseListLoader
import ai.dordevik.anurasdk.output.pulse3.SavePulseLambda
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.db.model.Pulse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Heart-rate detail and history: every pulse record, newest first ([f], loaded by [b]); [addPulse] stores a pulse entered by hand. */
class HeartRateViewModel : ViewModel() {
    val f = MutableLiveData<List<Pulse>>()

    fun b() {
        viewModelScope.launch {
            f.postValue(withContext(Dispatchers.IO) { (PulseListLoader().invoke() as List<*>).filterIsInstance<Pulse>() })
        }
    }

    /** A hand-entered pulse has no beat list; it is stored with the time of entry. */
    fun addPulse(pulse: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { SavePulseLambda(Pulse(pulse = pulse, createTime = System.currentTimeMillis())).save() }
            b()
        }
    }
}
