package ai.dordevik.anurasdk.output.R2

import ai.dordevik.anurasdk.output.binding.ExerciseDialogBinding
import ai.dordevik.anurasdk.output.dialog3.BaseDialog2
import android.content.Context
import com.velsaren.monitor.feature.diet.camera.model.ExerciseListItemBean

/** The diet diary's exercise dialog: add a new exercise record or edit or delete one. */
class ExerciseEditDialog(context: Context) : BaseDialog2(context) {
    lateinit var b: ExerciseDialogBinding

    /** The record being edited, a copy of the diary's one, or a new one. */
    var c: ExerciseListItemBean? = null

    fun a() = applyPaddedWidth()

    /** Saving needs a name, a duration and calories; an empty amount is refused. */
    fun c(): Boolean {
        val exercise = c ?: return false
        return !exercise.name.isNullOrBlank() && exercise.duration != null && exercise.calories != null
    }
}
