package ai.dordevik.anurasdk.output.measure2

import ai.dordevik.anurasdk.output.network.StudyIdFetcher
import androidx.lifecycle.MutableLiveData
import com.tools.pay.PaySdk

/**
 * The measurement cloud's session (AppBootstrap.getSessionStore()): the DFX token that
 * PulseRestClient receives from the app server, and the study id (measureParam) that a
 * measurement runs under, fetched by [sync].
 */
class MeasureSession {
    var token = ""
    var measureParam = ""
    /** Whether the cloud allows a measurement: set by [sync] once a study id is had. */
    val canMeasure = MutableLiveData<Boolean>()
    /** The user a measurement is recorded for (the pay SDK's user). */
    val measurementConfig: String get() = PaySdk.userId ?: ""

    suspend fun sync() {
        measureParam = StudyIdFetcher().fetch()
        canMeasure.postValue(measureParam.isNotBlank())
    }
}
