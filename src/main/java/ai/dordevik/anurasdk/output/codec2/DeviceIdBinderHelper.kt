package ai.dordevik.anurasdk.output.codec2

import android.os.IBinder
import android.os.Parcel

/** Reads an id from a bound vendor id service: one transaction under the service's descriptor. */
object DeviceIdBinderHelper {
    /** The id the transaction answers; null when no binder came. */
    @JvmStatic
    fun readId(binder: IBinder?, descriptor: String, code: Int): String? {
        if (binder == null) {
            return null
        }
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(descriptor)
            binder.transact(code, data, reply, 0)
            reply.readException()
            return reply.readString()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}
