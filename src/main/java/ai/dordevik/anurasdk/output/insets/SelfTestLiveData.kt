package ai.dordevik.anurasdk.output.insets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.tools.pay.PaySdk

/**
 * The app-wide layout values screens pad themselves with, in px: the system-bar insets of the
 * current window (posted by EdgeToEdgeActivity's listener), the main screen's bottom bar height and
 * the space the centre button takes above the content's bottom; and the signed-in user, on which
 * screens refresh their login and VIP views.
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

    /** The user as the pay SDK last read it (null when none); each change is posted. */
    val liveData by lazy { PaySdk.userFlow.asLiveData() }
}
