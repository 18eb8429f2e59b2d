package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.phonelogin.GlobalLayoutListener
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Keeps a page's content above the soft keyboard: the content view's height follows the visible
 * part of the window (GlobalLayoutListener kind 0); [index] is the visible height last seen.
 */
class LogSerializationTask(activity: Activity) {
    @JvmField val target: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    @JvmField val params: ViewGroup.LayoutParams = target.layoutParams
    @JvmField var index = 0

    init {
        target.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(0, this, activity))
    }
}
