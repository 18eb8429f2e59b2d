package ai.dordevik.anurasdk.output.banner4

import ai.dordevik.anurasdk.output.network2.HttpClient2
import com.velsaren.monitor.PulseApplication

/** PulseApplication's lazy start-up values: kind 0 the app server client, kind 1 the banner video copied to storage. */
class StartupValueLoader(private val app: PulseApplication, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> HttpClient2.clientLazy.value
        else -> VipBannerCopier(app).copy()
    }
}
