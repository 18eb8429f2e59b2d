package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.prefs.PulsePrefs
import com.tools.pay.PayUserManager
import android.content.Context
import java.util.UUID

/** The measurement cloud's session id of this installation, made once and kept in the app's prefs. */
object SessionLoader {
    private const val KEY = "measure_session_id"

    @JvmStatic
    fun load(context: Context): String {
        PulsePrefs.prefs.getString(KEY, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        PulsePrefs.prefs.edit().putString(KEY, id).apply()
        return id
    }

    /** The device token the app's servers know this installation by (the pay SDK's tk). */
    @JvmStatic
    fun getTK(context: Context): String = PayUserManager.getDeviceToken2()
}
