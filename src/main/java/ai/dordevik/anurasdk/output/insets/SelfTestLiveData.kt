package ai.dordevik.anurasdk.output.insets

import androidx.lifecycle.MutableLiveData

/**
 * The app-wide layout values screens pad themselves with, in px: the system-bar insets of the
 * current window (posted by EdgeToEdgeActivity's listener), the main screen's bottom bar height and
 * the space the centre button takes above the content's bottom.
 */
object SelfTestLiveData {
    @JvmField
    val left = MutableLiveData<Int>()

    @JvmField
    val top = MutableLiveData<Int>()

    @JvmField
    val right = MutableLiveData<Int>()

    @JvmField
    val bottom = MutableLiveData<Int>()

    @JvmField
    val bottomBarHeight = MutableLiveData<Int>()

    @JvmField
    val bottomInset = MutableLiveData<Int>()
}
