package ai.dordevik.anurasdk.output.z4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velsaren.monitor.db.model.Pulse

/**
 * The back-camera pulse report's record: PulseResultReportActivity posts it to [d], and its
 * PulseResultReportFragment shows what [e] holds.
 */
class BackPulseReportViewModel : ViewModel() {
    val d = MutableLiveData<Pulse>()
    val e: LiveData<Pulse> = d
}
