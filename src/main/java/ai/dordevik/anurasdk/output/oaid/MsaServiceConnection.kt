package ai.dordevik.anurasdk.output.oaid

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.BlockingQueue

/** Hands the bound vendor id service's binder to the reader waiting on the one-slot queue. */
class MsaServiceConnection(private val queue: BlockingQueue<in IBinder>, val kind: Int) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service != null) {
            queue.offer(service)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
