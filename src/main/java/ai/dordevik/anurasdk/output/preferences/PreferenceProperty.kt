package ai.dordevik.anurasdk.output.preferences

import ai.dordevik.anurasdk.output.errors.MissingKeyException
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// kind is accepted from callers but does not change the stored key
internal class PreferenceProperty(@JvmField val key: String, kind: Int) : ReadWriteProperty<Any?, Any?>,
    DrawListener {
    /**
     * Must be assigned before any property is read or written. Otherwise access throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var sp: SharedPreferences
    }

    /**
     * Always reads a String, defaulting to "". A key stored by setValue as Long, Int, Boolean or
     * Float makes getString throw ClassCastException.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? =
        with(sp) { getString(key, "")!! }

    override fun throwMissingKey(): Any? = throw MissingKeyException(key)

    /**
     * A null value or an unsupported type throws IllegalArgumentException. Supported values are
     * written asynchronously through apply.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val editor = sp.edit()
        when (value) {
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }.apply()
    }
}
