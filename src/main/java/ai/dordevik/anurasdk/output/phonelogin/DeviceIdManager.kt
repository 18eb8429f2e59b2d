/*
 * Builds a device id by appending 32 hex characters to a builder made from the prefix, keeps it in
 * udid and persists it in shared preferences under key_udid.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.content.SharedPreferences
import ai.dordevik.anurasdk.output.concat.newBuilderWith
import java.util.UUID

object DeviceIdManager : Any() {
    var udid: String
    init {
        udid = ""
    }
    fun generateUdid(prefix: String, id: String): String {

        var generateUdid: String? = null
        val x = id
        // A blank id gives a new random UUID on each call. Otherwise nameUUIDFromBytes over the
        // UTF-8 bytes gives the same result for the same id; a 36-character UUID minus 4 hyphens
        // leaves 32.
        if (x.isNullOrBlank()) {
            generateUdid = newBuilderWith(prefix).append(UUID.randomUUID().toString().replace("-", "")).toString()
        } else {
            var generateUdidBuilder = newBuilderWith(prefix)
            var nameUUIDFromBytes =
                UUID.nameUUIDFromBytes(id.toByteArray(charset("utf-8")))
            generateUdid =
                generateUdidBuilder.append(nameUUIDFromBytes.toString().replace("-", "")).toString()
        }
        udid = generateUdid
        val value: PrefsLazyHolder = PrefsLazyHolder.instance.value
        (value.prefs as SharedPreferences).edit().putString("key_udid", udid).apply()
        return udid
    }
}
