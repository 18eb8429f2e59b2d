/*
 * Shows a bottom-sheet dialog fragment with a fixed layout that is fully expanded, cannot be
 * dragged and is sized to 80 percent of the screen height. onCreateView inflates the layout,
 * checks that each expected child exists and builds a binding from the root and the close image.
 * onViewCreated then locks the sheet behavior and sets a click handler, and onStart, which runs
 * later, clears the backgrounds and sets the height. The binding exists only between onCreateView
 * and onDestroyView.
 */
package ai.dordevik.anurasdk.output.patent

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher

import ai.dordevik.anurasdk.output.binding.CameraMeasureBinding

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PatentBottomSheet : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView and reset to null in onDestroyView, so it is null whenever no view
     * exists.
     */
    @JvmField
    var _binding: CameraMeasureBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * The custom theme is applied by building the BottomSheetDialog directly instead of relying on
     * the default dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.ChoiceMeasureBottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated unattached because the fragment adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.aijkjcy_bottom_sheet_patent, container, false)

        // Every view of the layout is required; the first missing one is reported
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Only the close image is kept. The other lookups below only check that each view exists,
        // so removing any of these ids from the layout makes inflation fail.
        val close = requireChild<ImageView>(R.id.close)
        requireChild<LinearLayout>(R.id.compare_container)
        requireChild<LinearLayout>(R.id.main_container)
        requireChild<ImageView>(R.id.main_img_1)
        requireChild<ImageView>(R.id.main_img_2)
        requireChild<TextView>(R.id.main_text_1)
        requireChild<TextView>(R.id.main_text_2)
        requireChild<TextView>(R.id.main_title)
        requireChild<LinearLayout>(R.id.method_1_container)
        requireChild<TextView>(R.id.method_1_content)
        requireChild<ImageView>(R.id.method_1_img)
        requireChild<TextView>(R.id.method_1_title)
        requireChild<LinearLayout>(R.id.method_2_container)
        requireChild<TextView>(R.id.method_2_content)
        requireChild<ImageView>(R.id.method_2_img)
        requireChild<TextView>(R.id.method_2_title)
        requireChild<LinearLayout>(R.id.method_3_container)
        requireChild<TextView>(R.id.method_3_content)
        requireChild<ImageView>(R.id.method_3_img)
        requireChild<TextView>(R.id.method_3_title)
        requireChild<LinearLayout>(R.id.method_4_container)
        requireChild<TextView>(R.id.method_4_content)
        requireChild<ImageView>(R.id.method_4_img)
        requireChild<TextView>(R.id.method_4_title)
        requireChild<LinearLayout>(R.id.method_5_container)
        requireChild<TextView>(R.id.method_5_content)
        requireChild<ImageView>(R.id.method_5_img)
        requireChild<TextView>(R.id.method_5_title)
        requireChild<TextView>(R.id.sub_title)
        requireChild<TextView>(R.id.sub_title_2)
        requireChild<TextView>(R.id.title)
        requireChild<ConstraintLayout>(R.id.title_container)
        requireChild<TextView>(R.id.toi_see)
        requireChild<ImageView>(R.id.toi_see_img)
        requireChild<TextView>(R.id.we_see)
        requireChild<ImageView>(R.id.we_see_img)

        // The layout root must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        val root = rootView as ConstraintLayout
        _binding = CameraMeasureBinding(root, close, 13, false)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps this fragment from holding views that have been destroyed.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The sheet container exists only once the dialog is shown, which is why the sizing
        // happens in onStart and is skipped if the view is not found.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { view ->
            val behavior = BottomSheetBehavior.from(view)
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            val screenHeight = displayMetrics.heightPixels
            // For example, a screen 2400 pixels tall gives a sheet height of 1920 pixels.
            val desiredHeight = (screenHeight * 0.8f).toInt()
            view.layoutParams.height = desiredHeight // 设置view的高度
            view.requestLayout()
            // Skipping the collapsed state means a hide goes straight from expanded to hidden,
            // with no half-height stop.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            this.state = BottomSheetBehavior.STATE_EXPANDED
            this.isDraggable = false
            this.skipCollapsed = true
        }

        // The click is handed to a ClickDispatcher that is built with this fragment, so what it
        // does depends on that dispatcher.
        binding.backImage.setOnClickListener(ClickDispatcher(8, this))
    }

}
