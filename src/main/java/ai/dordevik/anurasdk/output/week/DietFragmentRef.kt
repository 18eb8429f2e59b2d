package ai.dordevik.anurasdk.output.week

import com.velsaren.monitor.feature.diet.camera.model.ExerciseListItemBean
import com.velsaren.monitor.feature.diet.ui.fragment.DietFragment

/** Hands the diet diary, and the exercise record a dialog was opened for, to the dialog's actions. */
class DietFragmentRef(val fragment: DietFragment, val item: ExerciseListItemBean? = null)
