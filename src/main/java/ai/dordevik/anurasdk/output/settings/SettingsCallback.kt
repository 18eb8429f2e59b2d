/*
 * Returns a function-typed callback whose action is chosen by type. 0 sets binding.x's height to
 * the Int argument. 1 sets binding.q's bottom padding and keeps its other three paddings. Any
 * other type turns the notification switch off and returns false.
 */
package ai.dordevik.anurasdk.output.settings

import android.app.Dialog

import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment

class SettingsCallback(private val fragment: SettingsFragment, private val type: Int) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> fragment.binding.x.layoutParams.height = p1 as Int
            1 -> {
                val settingsScroll = fragment.binding.q
                settingsScroll.setPadding(settingsScroll.paddingLeft, settingsScroll.paddingTop, settingsScroll.paddingRight, p1 as Int)
            }
            else -> {
                // This cast throws ClassCastException if the argument is not a Dialog. The dialog
                // is not otherwise used.
                p1 as Dialog
                fragment.updateNotificationSwitch(false)
                return false
            }
        }
        return Unit
    }
}
