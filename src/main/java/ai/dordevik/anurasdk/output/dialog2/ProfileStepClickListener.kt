/*
 * Drives a two-step user-profile bottom sheet through one click-listener class whose integer
 * action code picks the behaviour. Codes 0 and 1 set the gender. Code 2 swaps the first step's
 * views for the height/weight layout, binds that layout into the fragment and attaches new
 * instances of this class with codes 3 to 7. Codes 3 to 6 switch units, and any other code saves
 * the profile. Every instance reads and writes state only on the shared UserProfileStep1Fragment,
 * never on itself.
 */
package ai.dordevik.anurasdk.output.dialog2

import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.binding.CameraFoodBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.edit
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.back.ui.view.RulerPickerView

/**
 * Action codes: 0 and 1 select gender 1 and 2, 2 opens the second step, 3/4 pick cm/ft, 5/6 pick
 * kg/lbs, and 7 (or any other value) saves and closes.
 */
class ProfileStepClickListener(val fragment: UserProfileStep1Fragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> fragment.updateGender(1)
            1 -> fragment.updateGender(2)
            2 -> {
                // 用第二步（身高体重）布局替换当前内容
                val parent = (fragment.viewBinding?.rootLayout as LinearLayout?)?.parent
                val group = parent as? ViewGroup
                if (group != null) {
                    // Clearing the container removes the whole first step, including rootLayout
                    // itself, before the second layout is added.
                    group.removeAllViews()
                    val stepView = LayoutInflater.from(fragment.requireContext())
                        .inflate(R.layout.bottom_sheet_user_profile_step2, group, false)
                    group.addView(stepView)
                    // missingId always holds the ID being looked up, so after a failed lookup it
                    // names the first absent view.
                    var missingId = R.id.bmi_card
                    // Any failed lookup leaves this block through return@run and falls through to
                    // the throw; a full pass ends in the plain return, which exits onClick.
                    run {
                        // Views such as bmi_card, bmi_desc and the tab containers are only checked
                        // for presence; their results are not kept.
                        ViewBindings.findChildViewById<LinearLayout>(stepView, missingId) ?: return@run
                        missingId = R.id.bmi_desc
                        ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        missingId = R.id.bmi_value
                        val bmiValue = ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        missingId = R.id.btn_analyze
                        val btnAnalyze = ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        missingId = R.id.height_ruler
                        val heightRuler = ViewBindings.findChildViewById<RulerPickerView>(stepView, missingId) ?: return@run
                        missingId = R.id.height_unit_cm
                        val heightUnitCm = ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        missingId = R.id.height_unit_ft
                        val heightUnitFt = ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        missingId = R.id.height_unit_label
                        val heightUnitLabel = ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        missingId = R.id.height_unit_tab_container
                        ViewBindings.findChildViewById<LinearLayout>(stepView, missingId) ?: return@run
                        missingId = R.id.height_value
                        val heightValue = ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        missingId = R.id.weight_ruler
                        val weightRuler = ViewBindings.findChildViewById<RulerPickerView>(stepView, missingId) ?: return@run
                        missingId = R.id.weight_unit_kg
                        val weightUnitKg = ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        missingId = R.id.weight_unit_label
                        val weightUnitLabel = ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        missingId = R.id.weight_unit_lbs
                        val weightUnitLbs = ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        missingId = R.id.weight_unit_tab_container
                        ViewBindings.findChildViewById<LinearLayout>(stepView, missingId) ?: return@run
                        missingId = R.id.weight_value
                        val weightValue = ViewBindings.findChildViewById<TextView>(stepView, missingId) ?: return@run
                        // The inflated root must be a LinearLayout or this cast throws a
                        // ClassCastException.
                        fragment.measureBinding = CameraFoodBinding(
                            stepView as LinearLayout, bmiValue, btnAnalyze,
                            heightRuler, heightUnitCm, heightUnitFt, heightUnitLabel, heightValue,
                            weightRuler, weightUnitKg, weightUnitLabel, weightUnitLbs, weightValue
                        )
                        // measureBinding is assigned first, and the fragment's existing unit flags
                        // are passed back in so the new step opens in the units already chosen.
                        fragment.setHeightUnit(fragment.heightInFeet)
                        fragment.setWeightUnit(fragment.weightInLbs)
                        heightUnitCm.setOnClickListener(ProfileStepClickListener(fragment, 3))
                        heightUnitFt.setOnClickListener(ProfileStepClickListener(fragment, 4))
                        weightUnitKg.setOnClickListener(ProfileStepClickListener(fragment, 5))
                        weightUnitLbs.setOnClickListener(ProfileStepClickListener(fragment, 6))
                        fragment.updateBmi()
                        // Code 7 has no branch of its own in the when, so it takes the else branch
                        // and saves the profile.
                        btnAnalyze.setOnClickListener(ProfileStepClickListener(fragment, 7))
                        return
                    }
                    // getResourceName turns the numeric ID into its full resource name for the
                    // message.
                    throw NullPointerException("Missing required view with ID: " + stepView.resources.getResourceName(missingId))
                }
            }
            // Each unit branch calls the setter only when the tapped unit differs from the current
            // one; tapping the active unit is a no-op.
            3 -> if(fragment.heightInFeet){
                fragment.setHeightUnit(false)
            }
            4 -> if(!fragment.heightInFeet){
                fragment.setHeightUnit(true)
            }
            5 -> if(fragment.weightInLbs){
                fragment.setWeightUnit(false)
            }
            6 -> if(!fragment.weightInLbs){
                fragment.setWeightUnit(true)
            }
            else -> {

                // The androidx edit extension applies asynchronously by default, and each of the
                // four values is written in its own edit call as an Int.
                PrefsHelper.getSharedPrefs().edit {
                    putInt("user_gender", fragment.gender)
                }

                PrefsHelper.getSharedPrefs().edit {
                    putInt("user_age", fragment.age)
                }

                PrefsHelper.getSharedPrefs().edit {
                    putInt("user_height", fragment.heightCm)
                }

                PrefsHelper.getSharedPrefs().edit {
                    putInt("user_weight", fragment.weightKg)
                }

                // The stateHolder callback runs before the dismiss and is skipped when it is null.
                fragment.stateHolder?.invoke()
                fragment.dismiss()

            }
        }
    }
}
