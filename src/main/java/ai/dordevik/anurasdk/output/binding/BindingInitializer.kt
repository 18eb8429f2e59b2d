package ai.dordevik.anurasdk.output.binding

import ai.dordevik.anurasdk.output.phonelogin.LoginWarnBinding
import ai.dordevik.anurasdk.output.phonelogin.PolicyDialog
import ai.dordevik.anurasdk.output.phonelogin.VerifyLoginBinding
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.callaren.phonelogin.R

/**
 * The policy dialog's binding, inflated by kind: 4 the dialog before going on, 5 the login warning.
 * These are the callbacks2.ViewFactoryLambda hub's kinds 4 and 5 (parked), under the name the
 * dialog calls.
 */
class BindingInitializer(private val kind: Int, private val dialog: PolicyDialog) : () -> Any {
    override fun invoke(): Any {
        // The layout is inflated with no parent and not attached, so the root must be a FrameLayout.
        val view = dialog.layoutInflater.inflate(
            if (kind == 4) R.layout.pl_dialog_verify_login_layout else R.layout.dialog_login_warn_layout, null, false
        )
        // Views are bound one by one; the first missing one is reported by its id
        val agree = find(view, R.id.agree)
        val cancel = find(view, R.id.cancel)
        return if (kind == 4) {
            VerifyLoginBinding(view as FrameLayout, agree, cancel, find(view, R.id.tvInfo), find(view, R.id.tvTitle))
        } else {
            LoginWarnBinding(view as FrameLayout, agree, cancel, find(view, R.id.tvLoginDialogInfo))
        }
    }

    private fun find(view: View, id: Int): AppCompatTextView = ViewBindings.findChildViewById(view, id)
        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
