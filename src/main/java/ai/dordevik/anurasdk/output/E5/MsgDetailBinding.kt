package ai.dordevik.anurasdk.output.E5

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding of the message detail page (layout aijkjcy_activity_msg_detail, [kind] 4): root [e],
 * back [b], message [c], time [d], title [f].
 */
class MsgDetailBinding(
    @JvmField val e: View,
    @JvmField val b: View,
    @JvmField val c: View,
    @JvmField val d: View,
    @JvmField val f: View,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = e
}
