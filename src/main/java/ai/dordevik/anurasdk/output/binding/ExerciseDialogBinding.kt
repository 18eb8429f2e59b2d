package ai.dordevik.anurasdk.output.binding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** View binding of aijkjcy_dialog_diet_exercise (the exercise edit dialog). */
class ExerciseDialogBinding(
    @JvmField val a: LinearLayout,
    @JvmField val f: EditText,
    @JvmField val g: EditText,
    @JvmField val h: EditText,
    @JvmField val b: ImageView,
    @JvmField val i: RecyclerView,
    @JvmField val c: TextView,
    @JvmField val d: TextView,
)
