/*
 * Gives lazy access to the private pulse_sp SharedPreferences file and a shared Gson, and restores
 * the last stored PulseFace from its JSON. Every accessor goes through getPrefs, so the file opens
 * on first use and AppContextHolder2 must supply the app context by then.
 */
package ai.dordevik.anurasdk.output.prefs

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import android.content.Context
import android.content.SharedPreferences
import com.velsaren.monitor.db.model.PulseFace
import com.google.gson.Gson

object PulsePrefs {

    val prefsLazy = lazy { AppContextHolder2.requireAppContext().getSharedPreferences("pulse_sp", Context.MODE_PRIVATE) }
    val appLazy = lazy { AppContextHolder2.requireAppContext() }
    val gsonLazy = lazy { Gson() }

    fun getPrefs(): SharedPreferences = prefsLazy.value

    @get:JvmName("sharedPrefs")
    val prefs: SharedPreferences get() = getPrefs()
    fun preferences(): SharedPreferences = getPrefs()
    /**
     * Each read makes a new editor, and its changes persist only after commit or apply.
     */
    val editor: SharedPreferences.Editor get() = getPrefs().edit()
    val gson: Gson get() = gsonLazy.value

    fun getIntPref(key: String, def: Int): Int = getPrefs().getInt(key, def)

    /**
     * 上次测量记录.
     */
    fun loadLastPulse(): PulseFace? {
        var pulse: Any? = null
        // A missing key or any parse exception leaves the result null.
        try {
            val json = getPrefs().getString("key_last_measured_pulse", null)
            if (json != null) {
                pulse = gsonLazy.value.fromJson(json, PulseFace::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pulse as PulseFace?
    }
}
