package ai.dordevik.anurasdk.output.r2

import ai.dordevik.anurasdk.output.insets.SelfTestLiveData

import androidx.lifecycle.MutableLiveData

/** The app-wide LiveData bus: window insets and the main screen's bottom bar, in px. */
object a {
    /** The top (status bar) inset. */
    @JvmField
    val b = SelfTestLiveData.top

    /** The bottom (navigation bar) inset. */
    @JvmField
    val d = SelfTestLiveData.bottom

    /** The main screen's bottom bar height. */
    @JvmField
    val e = MutableLiveData<Int>()

    /** The space the main screen's centre button takes above the content's bottom. */
    @JvmField
    val f = MutableLiveData<Int>()
}
