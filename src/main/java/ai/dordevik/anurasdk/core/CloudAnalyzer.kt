package ai.dordevik.anurasdk.core

import ai.dordevik.anurasdk.core.internal.CloudAnalyzerImpl
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.network.DeepFXClient

/**
 * Sends the DFX pipe's chunk payloads to the measurement cloud and hands its results to a
 * [CloudAnalyzerListener]. It listens to the DFX pipe for the payloads.
 */
interface CloudAnalyzer : DfxPipeListener {
    fun startAnalyzing(accessToken: String?, urlAddition: String?): AnuraError

    fun startAnalyzing(accessToken: String?, urlAddition: String?, customScoresAPIURL: String?): AnuraError

    fun startAnalyzing(accessToken: String?, urlAddition: String?, customScoresAPIURL: String?, measurementFlag: Int): AnuraError

    fun stopAnalyzing(): AnuraError

    companion object {
        @JvmStatic
        fun createCloudAnalyzer(core: Core, client: DeepFXClient, listener: CloudAnalyzerListener): CloudAnalyzer =
            CloudAnalyzerImpl(core, client, listener)
    }
}
