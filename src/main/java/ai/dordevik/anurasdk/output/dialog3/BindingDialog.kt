/*
 * Shows a confirm dialog whose views come from one layout, bound lazily, with DialogClickListener
 * kinds 0 and 1 on the cancel and ok buttons. init reads binding, so inflation and view checks
 * happen during construction, before the background, content and listeners are set.
 */
package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.binding.DialogBinding

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

class BindingDialog(context: Context) : Dialog(context) {

    /**
     * Each required view that is absent throws NullPointerException naming its resource, and a
     * root that is not a ConstraintLayout throws ClassCastException. missing returns Nothing, so
     * every elvis branch type-checks.
     */
    private val bindingLazy = lazy {
        val view = layoutInflater.inflate(R.layout.aijkjcy_pay_layout_confirm_dialog, null, false)
        fun missing(id: Int): Nothing = throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The guideline must exist for the layout to count as complete, though the binding does not keep it.
        ViewBindings.findChildViewById<androidx.constraintlayout.widget.Guideline>(view, R.id.guideline) ?: missing(R.id.guideline)
        DialogBinding(
            view as ConstraintLayout,
            ViewBindings.findChildViewById<TextView>(view, R.id.confirm_cancel_btn) ?: missing(R.id.confirm_cancel_btn),
            ViewBindings.findChildViewById<TextView>(view, R.id.confirm_message) ?: missing(R.id.confirm_message),
            ViewBindings.findChildViewById<TextView>(view, R.id.confirm_ok_btn) ?: missing(R.id.confirm_ok_btn),
            ViewBindings.findChildViewById(view, R.id.divide1) ?: missing(R.id.divide1),
        )
    }

    /**
     * The first read runs the inflation inside the lazy block. Every later read returns that same
     * DialogBinding.
     */
    val binding: DialogBinding
        get() = bindingLazy.value


    /** Runs with this dialog when confirm is tapped. */
    var callback: ((Any?) -> Any?)? = null

    /** Runs with this dialog when cancel is tapped. */
    var item: ((Any?) -> Any?)? = null


    init {
        // With no window this step is skipped and the background stays unchanged.
        window?.setBackgroundDrawableResource(R.color.aijkjcy_color_transparent)
        setContentView(binding.root)
        binding.cancelButton.setOnClickListener(DialogClickListener(this, 0))
        binding.okButton.setOnClickListener(DialogClickListener(this, 1))
    }


}
