/*
 * Each time insets are applied, sets the height of CameraFoodRecordActivity's status bar view to
 * the top system bar inset. The insets are returned as they came in, so nothing is consumed here.
 */
package ai.dordevik.anurasdk.output.camera3

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity

class RecordActivityInsetsListener(
    val activity: CameraFoodRecordActivity
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val stateBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        (activity.binding!!.statusBar as View).layoutParams.height =
            stateBarHeight
        return insets
    }
}
