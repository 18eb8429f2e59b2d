package ai.dordevik.anurasdk.output.prefs

import android.content.SharedPreferences
import com.velsaren.monitor.db.model.PulseFace
import com.google.gson.Gson

object PulsePrefs {

    /**
     * Each provider is resolved on first access, not when the object loads.
     */
    val prefsLazy = lazy { PreferencesProvider.get() }
    val appLazy = lazy { AppProvider.app }
    val gsonLazy = lazy { JsonProvider.gson }

    fun getPrefs(): SharedPreferences = prefsLazy.value

    fun getIntPref(key: String, def: Int): Int = getPrefs().getInt(key, def)

    /**
     * 上次测量记录.
     */
    fun loadLastPulse(): PulseFace? {
        var pulse: Any? = null
        try {
            // A missing key, or any failure while reading or parsing the stored JSON, is printed
            // and yields null.
            val json = getPrefs().getString("key_last_measured_pulse", null)
            if (json != null) {
                pulse = (gsonLazy.value as Gson).b(PulseFace::class.java, json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pulse as PulseFace?
    }
}
