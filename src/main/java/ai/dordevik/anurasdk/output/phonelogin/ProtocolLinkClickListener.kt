/*
 * Opens a policy page in PhoneLoginWebClientActivity when a link span in PolicyDialog is tapped.
 * The page is picked by kind, and its title is read from the shared ObjectRef at click time.
 */
package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import android.content.Context
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref

class ProtocolLinkClickListener(v: Int, dialog: PolicyDialog, objectRef: Ref.ObjectRef<*>, type: Int) : BaseClickListener(v) {
    val protocolTitle: Ref.ObjectRef<*>
    val tag: PolicyDialog

    // 0: privacy policy link, otherwise: user agreement link
    val kind: Int

    init {
        this.kind = type
        tag = dialog
        protocolTitle = objectRef
    }

    /**
     * Both branches build the same Bundle keys, url and title, and start the activity with the
     * dialog's context; only the URL differs.
     */
    override fun onClick(widget: View) {
        if (this.kind != 0) {
            try {
                val url = "https://static.vendor.example/velsaren/user_agreement.html"
                // element is read when clicked, so a title set into the ref later is still used. A
                // non-String value throws ClassCastException, and the empty catch swallows it, so
                // nothing opens.
                val title = protocolTitle.element as String
                val context: Context = tag.context
                val bundle = Bundle().apply {
                    putString("url", url)
                    putString("title", title)
                }
                PhoneLoginWebClientActivity.start(
                    context,
                    bundle
                )
            } catch (e: Exception) {
            }
        } else {
            try {
                val url = "https://static.vendor.example/velsaren/privacy_policy.html"

                val title = protocolTitle.element as String
                val context: Context = tag.context
                val bundle = Bundle().apply {
                    putString("url", url)
                    putString("title", title)
                }
                PhoneLoginWebClientActivity.start(
                    context,
                    bundle
                )
            } catch (e: Exception) {
            }
        }
    }
}
