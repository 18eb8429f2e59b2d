/*
 * Refreshes the REST client object and syncs the session store on the IO dispatcher, unless
 * privacy is already accepted and a non-blank token is stored. After that, it marks privacy as
 * accepted.
 */
package ai.dordevik.anurasdk.output.startup

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.measure2.PulseRestClientProvider

import com.velsaren.monitor.PulseApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object StartupTask {

    suspend fun run() {
        val accept = PulseApplication.privacyAccepted
        if (!(accept && AppBootstrap.getSessionStore().token.isNotBlank())){
            //标记未设置或token为空时，切到IO线程处理
            withContext(Dispatchers.IO) {
                PulseRestClientProvider.getClient().replaceObject()
                val app = PulseApplication.instance
                AppBootstrap.getSessionStore().sync()
            }
        }
        // This flag is set on both paths, so a later run that finds a stored token skips the IO
        // work.
        PulseApplication.privacyAccepted = true
    }
}
