package ai.dordevik.anurasdk.output.selftest4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velsaren.monitor.feature.selftest.model.SelfTestType

/** State of one self-test, shared by SelfTestActivity and its stage fragments. */
class SelfTestViewModel : ViewModel() {
    @JvmField
    val uiState = MutableLiveData<SelfTestUiState>()

    /** The chosen option index per question, null while unanswered. */
    @JvmField
    var answers = ArrayList<Int?>()

    var type = SelfTestType.HEART
}
