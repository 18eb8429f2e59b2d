/*
 * Creates a RenewalProtocolDialog with price, period and one-time flag stored in its arguments
 * Bundle.
 */
package ai.dordevik.anurasdk.output.codec2

import android.os.Bundle
import ai.dordevik.anurasdk.output.lifecycle.RenewalProtocolDialog

object RenewalDialogFactory {
    fun newRenewalDialog(
        renewalPrice: String,
        period: String,
        isOnceProduct: Boolean
    ): RenewalProtocolDialog {
        return RenewalProtocolDialog().apply {
            // Values passed through arguments survive fragment recreation; the dialog must read
            // these same three keys.
            arguments = Bundle().apply {
                putString("arg_renewal_price", renewalPrice)
                putString("arg_period", period)
                putBoolean("is_once_product", isOnceProduct)
            }
        }
    }
}
