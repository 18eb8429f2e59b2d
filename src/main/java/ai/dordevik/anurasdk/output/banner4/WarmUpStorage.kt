package ai.dordevik.anurasdk.output.banner4

import ai.dordevik.anurasdk.output.codec2.PaySkuStore
import android.app.Application
import android.content.Context
import com.velsaren.monitor.PulseApplication
import kotlinx.coroutines.CoroutineScope

/** The start's storage step: the pay sku store gets the application, and its preferences file is read in off the main thread. */
class WarmUpStorage(private val app: Application) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PaySkuStore.application = app as? PulseApplication
        app.getSharedPreferences("pay_conf", Context.MODE_PRIVATE).all
    }
}
