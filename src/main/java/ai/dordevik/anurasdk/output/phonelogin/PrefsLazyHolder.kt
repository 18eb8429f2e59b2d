package ai.dordevik.anurasdk.output.phonelogin

import android.content.SharedPreferences
import ai.dordevik.anurasdk.output.navigation2.LazyStore

/** The phone login's own preferences, LazyStore's kind 3: the device id it made, under "key_udid". */
class PrefsLazyHolder(val kind: Int) : LazyStore(kind) {
    val prefs: SharedPreferences
        get() = store as SharedPreferences

    /** The value stored under the key. */
    override fun create(obj: Any?): Any? = prefs.all[obj]

    companion object {
        val instance: Lazy<PrefsLazyHolder> = lazy(PrefsLazyHolderFactory)
    }
}
