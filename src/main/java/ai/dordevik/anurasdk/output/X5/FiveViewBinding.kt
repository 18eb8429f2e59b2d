package ai.dordevik.anurasdk.output.X5

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding of a layout's root [b] and five of its views, [kind] naming the layout: 6 the notice
 * centre (back, empty state, network error state, refresh layout, message list), 7 the web page
 * (back, progress bar, title, status bar, web view).
 */
class FiveViewBinding(
    @JvmField val b: View,
    @JvmField val c: View,
    @JvmField val d: View,
    @JvmField val e: View,
    @JvmField val f: View,
    @JvmField val g: View,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = b
}
