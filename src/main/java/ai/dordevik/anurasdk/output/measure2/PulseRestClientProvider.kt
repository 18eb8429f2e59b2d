/*
 * Returns the shared client instance, and the first call creates and stores one when none exists.
 */
package ai.dordevik.anurasdk.output.measure2

import com.velsaren.monitor.feature.measure.front.real.impl.PulseRestClient

object PulseRestClientProvider {
    fun getClient(): PulseRestClient {
        PulseRestClient.instance?.let {
            return it
        }

        PulseRestClient.instance = PulseRestClient()

        return PulseRestClient.instance!!
    }
}
