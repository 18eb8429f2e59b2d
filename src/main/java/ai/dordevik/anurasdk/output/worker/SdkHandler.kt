package ai.dordevik.anurasdk.output.worker

import ai.dordevik.anurasdk.output.identifier.DeviceIdentifier
import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * The SQL worker of identifier.DeviceIdentifier: a request (what 11, its "type") is read from the vivo
 * id provider, kept as the pending id and the waiting requester woken.
 */
class SdkHandler(looper: Looper, val kind: Int, val flag: Boolean) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what != 11) return
        val id = DeviceIdentifier.dbHelper?.query(msg.data.getInt("type"))
        synchronized(DeviceIdentifier.lock) {
            DeviceIdentifier.pendingId = id
            DeviceIdentifier.lock.notify()
        }
    }
}
