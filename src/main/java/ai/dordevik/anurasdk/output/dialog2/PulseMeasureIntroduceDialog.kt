/*
 * Shows the pulse-measurement introduction as a fixed, fully expanded bottom sheet. onCreateView
 * checks for the get_it and title views and stores get_it in a PulseReportButtonBinding.
 * onViewCreated then sends that button's clicks to a ClickDispatcher with code 19 and this dialog.
 */
package ai.dordevik.anurasdk.output.dialog2

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher

import ai.dordevik.anurasdk.output.binding.PulseReportButtonBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PulseMeasureIntroduceDialog(): BottomSheetDialogFragment() {

    var binding: PulseReportButtonBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view =
            inflater.inflate( R.layout.aijkjcy_fragment_bottom_sheet_pulse_measure_introduce, container, false)
        // 校验布局中必需的视图，缺失时抛出异常
        var missingId = R.id.get_it
        run {
            // If either lookup fails, missingId names the absent view in the exception thrown
            // after the block.
            val getIt = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            val root = view as ConstraintLayout
            binding = PulseReportButtonBinding(root, getIt, 0)
            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置不可滑动
        val behavior = BottomSheetBehavior.from(view.parent as View)
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding!!.run {
            // The dialog is passed in so the dispatcher can act on it when handling code 19.
            reportButton.setOnClickListener(ClickDispatcher(19, this@PulseMeasureIntroduceDialog))
        }
    }

}
