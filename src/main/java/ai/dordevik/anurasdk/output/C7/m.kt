package ai.dordevik.anurasdk.output.C7

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding of a layout's root [b] and three of its views, [kind] naming the layout: 14 the
 * main screen (bottom bar, centre button, tab bar), 15 the user agreement dialog (agree, content,
 * disagree). The view-binding kinds of cache.BindingHolder, which cannot be built yet.
 */
class m(@JvmField val kind: Int, @JvmField val b: View, @JvmField val c_3: View, @JvmField val d: View, @JvmField val e: View) :
    ViewBinding {
    override fun getRoot(): View = b
}
