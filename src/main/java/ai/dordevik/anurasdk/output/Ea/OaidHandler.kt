package ai.dordevik.anurasdk.output.Ea

import ai.dordevik.anurasdk.output.report.SdkCore
import com.tools.pay.PayUserManager

/**
 * What is done with the OAID once read (Ta.OaidReader.e): kind 1 is the report SDK's init, which keeps it
 * for its o_code and starts its uploads; kind 2 hands it to the pay SDK.
 */
class OaidHandler(private val kind: Int) : (String?) -> Unit {
    override fun invoke(oaid: String?) {
        when (kind) {
            1 -> {
                SdkCore.cachedString = oaid ?: ""
                SdkCore.start()
            }
            else -> if (!oaid.isNullOrEmpty()) PayUserManager.oaid = oaid
        }
    }
}
