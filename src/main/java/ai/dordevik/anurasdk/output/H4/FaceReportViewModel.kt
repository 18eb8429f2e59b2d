package ai.dordevik.anurasdk.output.H4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velsaren.monitor.db.model.PulseFace

/**
 * The face report's state shared by the report fragment and its pages (activity scope): d the
 * shown measurement, f the open page, g whether the report activity hosts it (not the tab), h
 * whether it was opened from the guide (then back and unlock lead home).
 */
class FaceReportViewModel : ViewModel() {
    @JvmField val d = MutableLiveData<PulseFace>()
    @JvmField var f = 0
    @JvmField var g = false
    @JvmField var h = false
}
