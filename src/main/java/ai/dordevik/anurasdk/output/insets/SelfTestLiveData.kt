package ai.dordevik.anurasdk.output.insets

import androidx.lifecycle.MutableLiveData

/** The system-bar insets of the current window, in px, posted by EdgeToEdgeActivity's listener. */
object SelfTestLiveData {
    @JvmField
    val left = MutableLiveData<Int>()

    @JvmField
    val top = MutableLiveData<Int>()

    @JvmField
    val right = MutableLiveData<Int>()

    @JvmField
    val bottom = MutableLiveData<Int>()
}
