package ai.dordevik.anurasdk.output.samsung

import android.os.IBinder

/** The Samsung device id service in another process, reached through its binder. */
class DeviceIdProxy : DeviceIdService {
    lateinit var remote: IBinder
}
