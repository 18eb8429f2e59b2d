package ai.dordevik.anurasdk.output.layout

import com.tools.pay.PaySdk
import com.velsaren.monitor.MainActivity

/** The dialog queue's retain task on leaving the report tab for home: offered to users who are not VIP. */
class DialogActionCallback(private val activity: MainActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        if (PaySdk.isVip()) return false
        // Waits for SubRetainDialog (subpage):
        // SubRetainDialog().show(activity.supportFragmentManager, "SubRetainDialog")
        return false
    }
}
