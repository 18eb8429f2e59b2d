package ai.dordevik.anurasdk.output.subscribe

import ai.dordevik.anurasdk.output.dialog.DialogLambda

import android.widget.Toast

import androidx.fragment.app.Fragment

import com.base.subscribe.template.SubDefaultCancelRenewalDialog
import com.tools.pay.PaySdk

import kotlinx.coroutines.CoroutineScope

/**
 * The settings page's "cancel subscription" shortcut: asks the pay server for the user's
 * subscriptions; with one still renewing it shows the cancel-renewal dialog, whose confirm cancels
 * that agreement on the server; with none it says there is no renewal to manage.
 */
class ShowCancelRenewalCoroutine(private val fragment: Fragment, private val completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        val renewing = PaySdk.querySubscribeInfoAll().firstOrNull { it?.isRenewal == true }
        val agreementId = renewing?.agreementId?.toLongOrNull()
        if (agreementId == null) {
            Toast.makeText(context, com.velsaren.monitor.R.string.aijkjcy_setting_cant_manage_renewal_toast, Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = SubDefaultCancelRenewalDialog(context)
        dialog.setOnClickCancelRenewal { DialogLambda(fragment, agreementId, dialog, 1).invoke() }
        dialog.show()
    }
}
