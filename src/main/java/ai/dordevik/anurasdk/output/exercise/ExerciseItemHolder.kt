package ai.dordevik.anurasdk.output.exercise

import android.view.View
import android.widget.EditText

/** A view binding of a row with a number input (listener.InputWatcher's exercise kinds drop the input's leading zero). */
class ExerciseItemHolder(val root: View, val editText: EditText)
