package ai.dordevik.anurasdk.output.click

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import android.view.View

/** Clicks that act on the app-wide state; kind 2 closes the home's login prompt (its login-status flag off). */
class CallbackClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 2) AppBootstrap.getConfigStore().toggleState.value = false
    }
}
