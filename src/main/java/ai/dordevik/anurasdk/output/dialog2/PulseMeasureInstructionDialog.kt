/*
 * Shows the pulse-measurement instructions as a bottom sheet that cannot be dragged. onCreateView
 * inflates the layout, checks that every required child view exists and keeps only the close and
 * get_it views in a LoginDialogBinding. onViewCreated then depends on that binding, so the two
 * callbacks must run in that order. The sheet is locked fully expanded, and both buttons just
 * dismiss it.
 */
package ai.dordevik.anurasdk.output.dialog2

import ai.dordevik.anurasdk.output.binding.LoginDialogBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PulseMeasureInstructionDialog: BottomSheetDialogFragment() {

    /**
     * Stays null until onCreateView finishes every lookup; onViewCreated unwraps it with !!.
     */
    var binding: LoginDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.aijkjcy_fragment_bottom_sheet_pulse_measure_instruction,
            container,
            false
        )
        // 逐个校验布局中必需的视图，缺失时抛出异常
        var missingId = R.id.close
        // Each lookup leaves the run block on null, landing on the throw below; only a full pass
        // reaches return root.
        run {
            val close = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.get_it
            val getIt = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.step_four_img
            // Step images, titles, texts and warning views are verified but not stored; only close
            // and getIt go into the binding.
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.step_four_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.step_four_title_content
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.step_one_img
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.step_one_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.step_one_title_content
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.step_three_img
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.step_three_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.step_three_title_content
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.step_two_img
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.step_two_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.step_two_title_content
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.sub_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.warning_content
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.warning_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // The layout root must be a ConstraintLayout, otherwise this cast throws.
            val root = view as ConstraintLayout
            binding = LoginDialogBinding(root, close, getIt, 1)
            return root
        }
        // missingId still holds the first ID that was not found, so the message names that view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置不可滑动
        val behavior = BottomSheetBehavior.from(view.parent as View)
        behavior.isDraggable = false
        // Because dragging is disabled, the sheet is forced expanded so the whole content shows at
        // once.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // This throws a NullPointerException if onCreateView did not set the binding.
        binding!!.run {
            // 处理关闭按钮点击事件
            closeButton.setOnClickListener {
                dismiss()
            }

            // 处理确认按钮点击事件
            loginText.setOnClickListener {
                dismiss()
            }
        }
    }

}
