package ai.dordevik.anurasdk.output.u4

import ai.dordevik.anurasdk.output.database3.PulseListLoader
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.db.model.Pulse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The back-camera pulse history's records ([d]), newest first, read from the pulse table when made. */
class BackPulseHistoryViewModel : ViewModel() {
    val d = MutableLiveData<List<Pulse>>()

    init {
        viewModelScope.launch {
            d.postValue(withContext(Dispatchers.IO) { (PulseListLoader().invoke() as List<*>).filterIsInstance<Pulse>() })
        }
    }
}
