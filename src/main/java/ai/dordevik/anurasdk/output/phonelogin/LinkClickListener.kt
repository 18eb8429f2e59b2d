/*
 * Handles a tapped link span on the phone-input page by passing the ref's string and the stored
 * text to the fragment's clickPrivacy or clickProtocol.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import kotlin.jvm.internal.Ref

class LinkClickListener(v: Int, frag: PlPhoneInputFrag, source: Ref.ObjectRef<*>, title: String, type: Int) : BaseClickListener(v) {
    val tag: PlPhoneInputFrag
    val title: Ref.ObjectRef<*>
    val source: String

    // 0: privacy link, otherwise: protocol link
    val kind: Int

    /**
     * The ObjectRef argument named source is kept in the field title, and the String argument
     * named title in the field source. A failed cast or click is swallowed.
     */
    init {
        this.kind = type
        tag = frag
        this.title = source
        this.source = title
    }

    override fun onClick(widget: View) {
        if (this.kind != 0) {
            try {
                tag.clickProtocol(title.element as String, source)
            } catch (e: Exception) {
            }
        } else {
            try {
                tag.clickPrivacy(title.element as String, source)
            } catch (e: Exception) {
            }
        }
    }
}
