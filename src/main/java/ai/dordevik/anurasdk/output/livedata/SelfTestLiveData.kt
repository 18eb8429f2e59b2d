package ai.dordevik.anurasdk.output.livedata

import androidx.lifecycle.MutableLiveData

/**
 * The app-wide layout values screens pad themselves with: the system bar insets, the main screen's
 * bottom bar height and the space the centre button takes above the content's bottom.
 */
object SelfTestLiveData {
    @JvmField val left = MutableLiveData<Int>()
    @JvmField val top = MutableLiveData<Int>()
    @JvmField val right = MutableLiveData<Int>()
    @JvmField val bottom = MutableLiveData<Int>()
    @JvmField val bottomBarHeight = MutableLiveData<Int>()
    @JvmField val bottomInset = MutableLiveData<Int>()

    /** The top inset, under the names screens read it by. */
    @JvmField val statusBarHeight = top
    @JvmField val liveData = top
    @JvmField val bottomOffset = bottomInset
}
