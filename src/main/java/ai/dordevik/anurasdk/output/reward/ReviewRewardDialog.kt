/*
 * A bottom-sheet dialog fragment that asks for a positive review. It inflates its layout, checks
 * that the claim button, close icon, subtitle and title exist, and wraps the root with the close
 * icon and claim button in a LoginDialogBinding. Once the view exists, the sheet opens fully
 * expanded and undraggable, wires the two buttons to ReviewRewardClickListener and logs a
 * page-show event. The binding is held only between onCreateView and onDestroyView.
 */
package ai.dordevik.anurasdk.output.reward

import ai.dordevik.anurasdk.output.binding.LoginDialogBinding
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReviewRewardDialog : BottomSheetDialogFragment() {

    var binding: LoginDialogBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Applies the app's bottom sheet theme instead of the default one.
        return BottomSheetDialog(requireContext(), R.style.ChoiceMeasureBottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the dialog framework adds the returned root itself.
        val view = inflater.inflate(
            R.layout.aijkjcy_bottom_sheet_review_reward,
            container,
            false
        )
        // The id of the first required child view that is missing is reported
        var id = R.id.btnClaim
        val btnClaim = ViewBindings.findChildViewById<TextView>(view, id)
        if (btnClaim != null) {
            id = R.id.close
            val close = ViewBindings.findChildViewById<ImageView>(view, id)
            if (close != null) {
                id = R.id.subtitle
                // Subtitle and title are only checked, not kept in the binding.
                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                    id = R.id.title
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        // The layout root must be a ConstraintLayout, otherwise this cast throws.
                        val root = view as ConstraintLayout
                        binding = LoginDialogBinding(root, close, btnClaim, 0)
                        return root
                    }
                }
            }
        }
        // Reached only when a lookup above returned null, with id left at that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means any binding!! after onDestroyView throws.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)?.apply {
            // Clears the sheet container's default background and then the window background, so
            // only the inflated layout's own drawing shows.
            setBackgroundResource(android.R.color.transparent)
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //修改弹窗不可拖动
        val dialog = dialog as? BottomSheetDialog
        dialog?.behavior?.apply {
            // Starts fully expanded so the sheet cannot rest at a partial height once dragging is
            // off.
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = false
        }

        // Kind 0 only dismisses; kind 1 dismisses and then opens ReviewRewardActivity.
        binding!!.closeButton.setOnClickListener(ReviewRewardClickListener(this, 0))

        binding!!.loginText.setOnClickListener(ReviewRewardClickListener(this, 1))

        // Logged each time the view is created, with no extra parameters.
        AnalyticsEvents.logEvent(
            "event_positive_review_page_show", null
        )
    }
}
