/*
 * Inflates the pay success dialog's layout and keeps its button and text views, so the dialog can
 * fill them without lookups; getRoot gives the inflated layout.
 */
package ai.dordevik.anurasdk.output.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.velsaren.monitor.R

/** View binding of the pay success dialog (layout aijkjcy_dialog_sub_pay_success). */
class ExerciseItemHolder(
    private val rootView: View,
    val continueButton: TextView,
    val vipServiceText: TextView,
    val renewalText: TextView,
    val messageView: TextView,
    val primaryView: View,
    val contentView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?): ExerciseItemHolder {
            // attachToRoot is false, so container only supplies layout params, and the caller
            // attaches the view.
            val view = inflater.inflate(R.layout.aijkjcy_dialog_sub_pay_success, container, false)
            // Each lookup goes to a non-null parameter, so an id missing from the layout throws
            // here.
            return ExerciseItemHolder(view, view.findViewById(R.id.continue_button), view.findViewById(R.id.vip_service_text), view.findViewById(R.id.renewal_text),
                view.findViewById(R.id.message_view), view.findViewById(R.id.primary_view), view.findViewById(R.id.content_view))
        }
    }
}
