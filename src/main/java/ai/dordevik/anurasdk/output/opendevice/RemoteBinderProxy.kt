package ai.dordevik.anurasdk.output.opendevice

import android.os.IBinder

/** The open device identifier service in another process, reached through its binder. */
class RemoteBinderProxy : OpenDeviceIdentifierService {
    lateinit var binder: IBinder
}
