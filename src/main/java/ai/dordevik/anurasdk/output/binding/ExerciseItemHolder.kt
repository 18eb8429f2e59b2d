/*
 * Inflates the login dialog layout and wraps its root and five child views, found by id, in one
 * ViewBinding.
 */
package ai.dordevik.anurasdk.output.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.viewbinding.ViewBinding
import com.velsaren.monitor.R

/** View binding of the home's login dialog (layout aijkjcy_dialog_home_login). */
class ExerciseItemHolder(
    private val rootView: View,
    val content: AppCompatTextView,
    val subBindLayer: Layer,
    val subKnown: AppCompatTextView,
    val bindButton: AppCompatTextView,
    val cancelButton: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?): ExerciseItemHolder {
            // attachToRoot is false, so the view is not added to container. When container is not
            // null it only supplies layout parameters, and the caller attaches the root itself.
            val view = inflater.inflate(R.layout.aijkjcy_dialog_home_login, container, false)
            // A missing id makes findViewById return null, which fails the constructor's non-null
            // parameter check and throws here.
            return ExerciseItemHolder(
                view, view.findViewById(R.id.content), view.findViewById(R.id.sub_bind_layer),
                view.findViewById(R.id.sub_known), view.findViewById(R.id.bind_button), view.findViewById(R.id.cancel_button)
            )
        }
    }
}
