package ai.dordevik.anurasdk.output.db

import ai.dordevik.anurasdk.output.cache.VivoOaidProvider
import android.content.Context

/** Reads the vivo id provider for the SQL worker thread of identifier.DeviceIdentifier. */
class DbHelper {
    var context: Context? = null

    /** The id of the given type; type 0, the OAID, is the one the worker is asked for. */
    fun query(type: Int): String? {
        val context = context ?: return null
        return if (type == 0) VivoOaidProvider().getOaid(context).oaid else null
    }
}
