/*
 * Sizes the status bar placeholder of CameraFoodActivity to the top system bar inset each time
 * insets are applied. It returns the insets unchanged, so they are not consumed here.
 */
package ai.dordevik.anurasdk.output.camera3

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity

class FoodActivityInsetsListener(
    val activity: CameraFoodActivity
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val stateBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        activity.binding!!.statusBar.layoutParams.height =
            stateBarHeight
        return insets
    }
}
