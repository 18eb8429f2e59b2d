package ai.dordevik.anurasdk.output.subscribe2

import android.util.SparseArray

/**
 * The item types a multi-type list knows: [mode] counts the registered types; while it is one the
 * type stands alone in [holder] (a recycler.TypeEntry), afterwards [map] keys each item class to its
 * recycler.AdapterHolder; [sources] keys each row's view type (its layout id) to its binder.
 */
class ContentLayoutHolder {
    @JvmField var mode = 0
    @JvmField val sources = SparseArray<Any?>()
    @JvmField var holder: Any? = null
    @JvmField var map: Any? = null
}
