/*
 * Handles clicks on agreement links in the no-SMS login fragment. Kind 0 opens the privacy text,
 * and any other kind opens the protocol text. Each passes the value ref holds at click time, plus
 * the title.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import kotlin.jvm.internal.Ref

class AgreementClickListener(
    mode: Int,
    val frag: PlNoSmsFrag,
    val ref: Ref.ObjectRef<String>,
    val title: String,
    val kind: Int,
) : BaseClickListener(mode) {
    override fun onClick(view: View) {
        when (kind) {
            // An Exception thrown by the fragment is dropped, so the click just does nothing more.
            0 -> try {
                frag.clickPrivacy(ref.element, title)
            } catch (e: Exception) {
            }

            else -> try {
                frag.clickProtocol(ref.element, title)
            } catch (e: Exception) {
            }
        }
    }
}
