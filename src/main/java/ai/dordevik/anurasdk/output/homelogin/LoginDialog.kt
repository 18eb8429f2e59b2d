/*
 * Shows a login prompt that cannot be cancelled, using the ExerciseItemHolder layout. It sets the
 * text and button visibility after inflation and logs a show event. The three clickable views
 * share one listener class, told apart by index 0, 1 or 2.
 */
package ai.dordevik.anurasdk.output.homelogin

import ai.dordevik.anurasdk.output.binding.ExerciseItemHolder
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.dialog3.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velsaren.monitor.R

class LoginDialog : BaseDialogFragment() {

    private lateinit var binding: ExerciseItemHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this false, back presses and outside touches do not dismiss the dialog, so closing
        // it depends on the click handlers.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is assigned here and read in onViewCreated, which the fragment lifecycle calls
        // afterwards.
        binding = ExerciseItemHolder.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            content.text = this@LoginDialog.getString(R.string.aijkjcy_home_login_dialog_content)
            subBindLayer.visibility = View.VISIBLE
            // subKnown is hidden but still gets its index-0 listener, so making it visible later
            // enables that handler.
            subKnown.visibility = View.GONE
            subKnown.setOnClickListener(LoginDialogClickListener(this@LoginDialog, 0))
            bindButton.setOnClickListener(LoginDialogClickListener(this@LoginDialog, 1))
            cancelButton.setOnClickListener(LoginDialogClickListener(this@LoginDialog, 2))
        }

        // Logged on every view creation, so a recreated view logs the event again.
        AnalyticsEvents.logEvent("event_home_login_dialog_show", null)
    }
}
