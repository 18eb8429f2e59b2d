package ai.dordevik.anurasdk.output.oaid

import android.os.IBinder
import java.util.concurrent.LinkedBlockingQueue

/** An OAID service connection: the binders it gets wait in [binderQueue] for the reading thread. */
class OaidConnection {
    @JvmField
    val binderQueue = LinkedBlockingQueue<IBinder>()
}
