/*
 * Starts CameraActivity from the given context, passing the possibly null food type as the
 * key_from_food_type extra.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import android.content.Intent
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity

fun openCamera(context: Context, foodType: String?) {
    context.startActivity(
        Intent(context, CameraActivity::class.java)
            .putExtra("key_from_food_type", foodType)
    )
}
