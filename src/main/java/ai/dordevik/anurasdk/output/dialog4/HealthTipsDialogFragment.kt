/*
 * Shows a health tips dialog that cannot be cancelled and whose only exit is the confirm button.
 * onCreateView inflates the layout, checks the confirm, content and title views, and keeps a
 * TaskHolder binding. onViewCreated then attaches a ClickDispatcher to confirm. onStart sizes the
 * window and makes its background transparent.
 */
package ai.dordevik.anurasdk.output.dialog4

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher

import ai.dordevik.anurasdk.output.net.TaskHolder
import ai.dordevik.anurasdk.output.codec2.dipToPx
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

class HealthTipsDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView and read in onViewCreated, which runs after it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: TaskHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off dismissal by back press and by touching outside the dialog.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.aijkjcy_dialog_health_tips, container, false)
        // 依次校验布局中必需的子视图
        var id = R.id.confirm
        // id tracks the view being checked, so the exception below names the first missing one.
        val confirm = ViewBindings.findChildViewById<TextView>(view, id)
        if (confirm != null) {
            id = R.id.content
            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                id = R.id.title
                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                    // The cast assumes the layout root is a CardView.
                    val root = view as CardView
                    binding = TaskHolder(root, confirm, 14, false)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then: the width comes from
        // dipToPx(291), the height wraps the content, and the transparent background lets the
        // card's own shape show.
        dialog?.window?.run {
            setLayout(dipToPx(291, requireContext()),
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.confirm as TextView).setOnClickListener(ClickDispatcher(26, this))
    }
}
