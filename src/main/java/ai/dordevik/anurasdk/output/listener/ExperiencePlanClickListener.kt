/*
 * Handles clicks on the experience-plan screen: mode 0 closes the activity. Any other mode flips
 * the selected state of the binding's third view and saves the new value under
 * experience_plan_state in PrefsHelper's shared preferences.
 */
package ai.dordevik.anurasdk.output.listener

import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.view.View
import androidx.core.content.edit
import com.velsaren.monitor.feature.settings.ui.activity.ExperiencePlanActivity

/**
 * 体验计划点击
 */
class ExperiencePlanClickListener(private val activity: ExperiencePlanActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                // The saved value is the view's current selection inverted, so the view's state,
                // not the stored preference, decides the result.
                val isSelected = (activity.mBinding.third as View).isSelected.not()
                (activity.mBinding.third as View).isSelected = isSelected
                // The core-ktx edit applies asynchronously by default.
                PrefsHelper.getSharedPrefs().edit {
                    putBoolean("experience_plan_state", isSelected)
                }
            }
        }
    }
}
