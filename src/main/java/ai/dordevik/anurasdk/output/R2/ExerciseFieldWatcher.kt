package ai.dordevik.anurasdk.output.R2

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Copies the exercise dialog's fields into its record as they are typed (kind 0 duration, 1
 * calories, 2 name) and enables saving only while the record is complete.
 */
class ExerciseFieldWatcher(private val dialog: ExerciseEditDialog, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val exercise = dialog.c ?: return
        val text = s?.toString().orEmpty()
        when (kind) {
            0 -> exercise.duration = text.toIntOrNull()
            1 -> exercise.calories = text.toIntOrNull()
            else -> exercise.name = text
        }
        (dialog.b.d as TextView).isEnabled = dialog.c()
    }
}
