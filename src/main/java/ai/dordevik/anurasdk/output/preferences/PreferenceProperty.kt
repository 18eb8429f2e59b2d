/*
 * Delegated String property kept under key in PulsePrefs.prefs: a read returns the stored string,
 * or an empty one when the key is absent, and each set goes through a fresh editor.
 */
package ai.dordevik.anurasdk.output.preferences

import ai.dordevik.anurasdk.output.prefs.PulsePrefs
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// kind is accepted from callers but does not change the stored key
internal class PreferenceProperty(@JvmField val key: String, kind: Int) : ReadWriteProperty<Any?, String> {
    /** The app's prefs, where the values are kept. */
    companion object {
        /**
         * A getter, so every read or write looks up PulsePrefs.prefs again rather than keeping it.
         */
        val sp: SharedPreferences get() = PulsePrefs.prefs
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): String =
        with(sp) { getString(key, "")!! }

    /**
     * Declared Any? but never returns, since it always throws with the key as the message.
     */
    fun throwMissingKey(): Any? = throw NoSuchElementException(key)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val editor = sp.edit()
        // value is declared String, so the String branch stores it; apply updates memory at once
        // and writes to disk in the background.
        when (val value: Any? = value) {
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }.apply()
    }
}
