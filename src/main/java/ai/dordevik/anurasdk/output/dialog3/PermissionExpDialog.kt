/*
 * A full-screen dialog that explains a permission. It cannot be cancelled by back press or an
 * outside touch, so the caller must dismiss it. The init block inflates the layout, builds the
 * binding from the title and content views and sets the content. showTitleAndContent fills both
 * texts and shows the dialog.
 */
package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.common.ActionBundle
import android.app.Dialog
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

/**
 * docs: 权限说明弹窗
 */
class PermissionExpDialog(activity: FragmentActivity) : Dialog(activity, R.style.dialog_style) {

    lateinit var binding: ActionBundle

    init {
        // The window is sized to match the parent both before and after setContentView, so the
        // full-screen size still holds once the content is attached.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val view = layoutInflater.inflate(R.layout.aijkjcy_dialog_permission_exp, null, false)
        val tvContent = ViewBindings.findChildViewById<TextView>(view, R.id.tv_content)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_content))
        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvTitle))
        val root = view as ConstraintLayout
        binding = ActionBundle(root, tvContent, tvTitle, 25)
        setContentView(root)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With both of these off, only an explicit dismiss closes the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * Both texts are replaced on each call, so the same dialog can be reused for a different
     * permission.
     */
    fun showTitleAndContent(title: String, content: String) {
        binding.tvTitle.text = title
        binding.tvContent.text = content
        show()
    }
}
