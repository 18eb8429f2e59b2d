/*
 * Handles taps on the protocol links of the policy dialog. Depending on type, it puts a fixed page
 * URL and the current title into a Bundle under the keys url and title. It then opens
 * PhoneLoginWebClientActivity from the dialog's context.
 */
package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref

/** Opens the privacy policy (type 0) or the user agreement (any other type) in a web page. */
class ProtocolClickListener(
    linkColor: Int,
    val policyDialog: PolicyDialog,
    val title: Ref.ObjectRef<String>,
    val type: Int,
) : BaseClickListener(linkColor) {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The title is read from the shared Ref at click time, so the page shows whatever
                // was stored there last, not the value at construction.
                val text = title.element
                val bundle = Bundle()
                bundle.putString("url", "https://static.example/privacy_policy.html")
                bundle.putString("title", text)
                PhoneLoginWebClientActivity.start(policyDialog.context, bundle)
                return
            }
            else -> {
                val text = title.element
                val bundle = Bundle()
                bundle.putString("url", "https://static.example/user_agreement.html")
                bundle.putString("title", text)
                PhoneLoginWebClientActivity.start(policyDialog.context, bundle)
                return
            }
        }
    }
}
