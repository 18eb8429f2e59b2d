package ai.dordevik.anurasdk.output.network

import ai.dordevik.anurasdk.output.report.SdkCore
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The report SDK's request threads and the main thread its answers are handed on. */
object NetUtils {
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isDebug(): Boolean = SdkCore.isDebugEnabled()
}
