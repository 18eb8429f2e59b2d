package ai.dordevik.anurasdk.output.subscribe2

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

/**
 * The item types a multi-type list knows: [mode] counts the registered types; while it is one the
 * type stands alone in [holder] (a net.TaskHolder: the class in payload, its binder in holder),
 * afterwards [map] keys each item class to its recycler.AdapterHolder; [sources] keys each row's view type (its layout id) to its binder. As
 * KeyboardLayoutListener's host it holds the content view kept above the soft keyboard, its layout
 * params and the visible height last seen.
 */
class ContentLayoutHolder {
    @JvmField var mode = 0
    @JvmField val sources = SparseArray<Any?>()
    @JvmField var holder: Any? = null
    @JvmField var map: Any? = null
    @JvmField var anchor: View? = null
    @JvmField var contentView: View? = null
    @JvmField var layoutParams: ViewGroup.LayoutParams? = null
    @JvmField var lastHeight = 0
}
