/*
 * A dialog fragment that invites the user to the free face-measurement trial and cannot be
 * cancelled by back press or an outside touch. onCreateView inflates the layout, checks that each
 * required child view exists and builds the binding from them. onViewCreated then logs a show
 * event, fills the title and subtitle with the trial limit from MeasureLimitManager, and hands
 * both buttons to TrialDialogClickListener. The binding field is assigned only in onCreateView, so
 * it must run before onViewCreated reads it.
 */
package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.binding.DialogFaceTrialBinding
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

class FaceTrialDialogFragment : BaseDialogFragment() {

    lateinit var binding: DialogFaceTrialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancelling off, the dialog closes only through the dismiss calls in
        // TrialDialogClickListener.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.aijkjcy_dialog_face_trial, container, false)
        // 依次校验必需的控件，缺失时抛出异常
        ViewBindings.findChildViewById<ImageView>(view, R.id.dialog_bg)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_bg))
        // Each lookup throws with the resource name of the missing ID, so a layout that lacks one
        // of these views fails here rather than later at a null dereference.
        val close = ViewBindings.findChildViewById<ImageView>(view, R.id.dialog_close)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_close))
        val goMeasure = ViewBindings.findChildViewById<TextView>(view, R.id.dialog_go_measure)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_go_measure))
        val subtitle = ViewBindings.findChildViewById<TextView>(view, R.id.dialog_subtitle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_subtitle))
        val title = ViewBindings.findChildViewById<TextView>(view, R.id.dialog_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.dialog_title))
        // The cast assumes the layout's root is a ConstraintLayout, and a different root throws
        // ClassCastException.
        val root = view as ConstraintLayout
        binding = DialogFaceTrialBinding(root, close, goMeasure, subtitle, title)
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsEvents.logEvent("event_free_trial_page_show", null)
        // Title and subtitle both receive the same trialMaxTimes as their format argument, so a
        // limit of 3 puts 3 into both strings.
        binding.title.text = getString(R.string.aijkjcy_face_trial_dialog_title,
            MeasureLimitManager.trialMaxTimes)
        binding.subtitle.text = getString(R.string.aijkjcy_face_trial_dialog_subtitle,
            MeasureLimitManager.trialMaxTimes)
        // Type 0 runs the go-measure path with its limit check, and type 1 only dismisses.
        binding.goMeasure.setOnClickListener(TrialDialogClickListener(this, 0))
        binding.close.setOnClickListener(TrialDialogClickListener(this, 1))
    }
}
