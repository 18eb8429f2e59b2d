package ai.dordevik.anurasdk.output.msaid

import android.os.IBinder

/** The MSA id service in another process, reached through its binder. */
class MsaIdProxy : MsaIdInterface {
    lateinit var binder: IBinder
}
