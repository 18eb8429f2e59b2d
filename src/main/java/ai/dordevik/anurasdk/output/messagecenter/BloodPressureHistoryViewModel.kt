package ai.dordevik.anurasdk.output.messagecenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Blood-pressure history: every reading, newest first, loaded by [loadMessagesLambda]. */
class BloodPressureHistoryViewModel : ViewModel() {
    val e = MutableLiveData<Any?>()
}
