/*
 * Handles clicks on protocol links for either a SingleProductFragment or a VipBindWarnDialog,
 * choosing the action from tag. The fragment constructor passes a gray color to BaseClickListener.
 * The dialog constructor uses its defaults and fixes tag to 2.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.base.subscribe.dialog.VipBindWarnDialog
import com.base.subscribe.module.notice.MemberNoticeActivity
import com.base.subscribe.module.product.SingleProductFragment

class ProtocolClickListener : BaseClickListener {
    private val tag: Int
    private lateinit var fragment: SingleProductFragment
    private lateinit var bindWarnDialog: VipBindWarnDialog

    constructor(fragment: SingleProductFragment, tag: Int) : super(Color.parseColor("#666666")) {
        this.tag = tag
        this.fragment = fragment
    }

    constructor(bindWarnDialog: VipBindWarnDialog) : super() {
        this.tag = 2
        this.bindWarnDialog = bindWarnDialog
    }

    override fun onClick(view: View) {
        // Only the dialog constructor sets bindWarnDialog, so the fragment form needs tag 0 or 1
        // to avoid reaching that uninitialized field.
        when (tag) {
            0 -> fragment.clickRenewProtocol()
            1 -> fragment.clickServiceProtocol()
            else -> {
                val ctx = bindWarnDialog.ctx
                ContextCompat.startActivity(
                    ctx,
                    Intent(
                        ctx,
                        MemberNoticeActivity::class.java
                    ),
                    null
                )
            }
        }
    }
}
