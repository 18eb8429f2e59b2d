package ai.dordevik.anurasdk.output.week

import ai.dordevik.anurasdk.output.dietserializers.MealType
import ai.dordevik.anurasdk.output.codec2.CameraNavigator
import ai.dordevik.anurasdk.output.navigation2.DeviceSupport

import android.view.View

import com.velsaren.monitor.feature.diet.ui.fragment.DietFragment

/**
 * Types 0 to 3 open the camera for breakfast, lunch, dinner and snack. Type 4 shows the exercise
 * dialog. Any other type opens the camera with no meal type.
 */
class DietMealClickListener(private val fragment: DietFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // checkPurchase runs before every camera open but not before the exercise dialog.
                DeviceSupport.checkPurchase(fragment.requireActivity())
                CameraNavigator.openCamera(fragment.requireContext(), MealType.BREAKFAST.serialName())
            }
            1 -> {
                DeviceSupport.checkPurchase(fragment.requireActivity())
                CameraNavigator.openCamera(fragment.requireContext(), MealType.LUNCH.serialName())
            }
            2 -> {
                DeviceSupport.checkPurchase(fragment.requireActivity())
                CameraNavigator.openCamera(fragment.requireContext(), MealType.DINNER.serialName())
            }
            3 -> {
                DeviceSupport.checkPurchase(fragment.requireActivity())
                CameraNavigator.openCamera(fragment.requireContext(), MealType.SNACK.serialName())
            }
            4 -> fragment.showExerciseDialog(null)
            else -> {
                DeviceSupport.checkPurchase(fragment.requireActivity())
                CameraNavigator.openCamera(fragment.requireContext(), null)
            }
        }
    }
}
