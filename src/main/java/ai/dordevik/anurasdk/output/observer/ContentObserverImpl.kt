package ai.dordevik.anurasdk.output.observer

import ai.dordevik.anurasdk.output.identifier.DeviceIdentifier
import android.database.ContentObserver
import android.os.Handler

/** Asks the vivo id provider again when the id it watches changes. */
class ContentObserverImpl(val flag: Int, handler: Handler?) : ContentObserver(handler) {
    @JvmField
    var target: DeviceIdentifier? = null

    /** The type of id to ask for again (0, the OAID). */
    @JvmField
    var kind = 0

    override fun onChange(selfChange: Boolean) {
        if (target != null) {
            DeviceIdentifier.query(kind)
        }
    }
}
