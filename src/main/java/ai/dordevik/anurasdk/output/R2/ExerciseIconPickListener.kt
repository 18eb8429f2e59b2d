package ai.dordevik.anurasdk.output.R2

/** The exercise dialog's icon pick: stores the icon id in the record. */
class ExerciseIconPickListener(private val dialog: ExerciseEditDialog) : (Int) -> Unit {
    override fun invoke(iconId: Int) {
        dialog.c?.iconId = iconId
    }
}
