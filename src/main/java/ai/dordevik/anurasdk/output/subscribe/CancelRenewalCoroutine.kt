package ai.dordevik.anurasdk.output.subscribe

import android.widget.Toast

import androidx.fragment.app.Fragment

import com.base.subscribe.R
import com.base.subscribe.template.SubDefaultCancelRenewalDialog
import com.tools.pay.PaySdk

import kotlinx.coroutines.CoroutineScope

/**
 * The cancel-renewal dialog's confirm (DialogLambda kind 1): cancels the renewing agreement
 * [agreementId] on the pay server, says so when that fails, then closes the dialog.
 */
class CancelRenewalCoroutine(
    private val agreementId: Long?,
    private val fragment: Fragment,
    private val dialog: SubDefaultCancelRenewalDialog?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = agreementId?.let { PaySdk.cancelSubscribeBySubId(it) }
        if (result?.message?.isSuccess() != true) {
            Toast.makeText(fragment.requireContext(), R.string.str_renewal_cancel_failed, Toast.LENGTH_SHORT).show()
        }
        dialog?.dismiss()
    }
}
