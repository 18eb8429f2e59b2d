/*
 * Turns one callback shape, a function from Any? to Any, into three behaviours on an
 * AboutUsActivity, chosen by the constructor's mode. Mode 0 sets the height of the binding's l
 * view from an Int. Mode 1 clears VIP through PaySdk and confirms with a toast. Every other mode
 * lifts the binding's c view by a bottom margin of 34 dp plus an Int.
 */
package ai.dordevik.anurasdk.output.listener

import ai.dordevik.anurasdk.output.codec2.dipToPx
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.settings.ui.activity.AboutUsActivity
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch

/**
 * 关于我们回调
 */
class AboutUsCallback(private val activity: AboutUsActivity, private val mode: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException for anything but an Int, and binding must
                // already be non-null.
                val topPadding = value as Int
                activity.binding!!.l.layoutParams.height = topPadding
            }
            1 -> {
                // The work runs on the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed. The toast appears only when queryUser returns a user who
                // is no longer VIP.
                activity.lifecycleScope.launch {
                    PaySdk.clearVip()
                    PaySdk.queryUser()?.let {
                        if (it.isVip.not()){
                            Toast.makeText(
                                activity,
                                R.string.aijkjcy_setting_about_us_clear_test_vip_success,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                // Returns false at once, before the launched coroutine finishes; the other modes
                // return Unit.
                return false
            }
            else -> {
                val easeHeight = value as Int
                val layoutParams = activity.binding!!.c.layoutParams as ViewGroup.MarginLayoutParams
                // The other three margins are kept and only the bottom changes. For example, if
                // dipToPx(34) yields 68 and the value is 48, the bottom margin becomes 116.
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, dipToPx(34) + easeHeight)
                // Assigning layoutParams again makes the view request a new layout with the
                // changed margin.
                activity.binding!!.c.layoutParams = layoutParams
            }
        }
        return Unit
    }
}
