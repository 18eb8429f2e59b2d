package ai.dordevik.anurasdk.output.dialog3

import android.content.Context
import android.view.View
import android.widget.TextView

/**
 * The food pages' small dialog, laid out by its callers: kind 0 asks for a food name (input and
 * confirm), kind 1 confirms a delete (message, left and right buttons).
 */
class AddFoodDialog(context: Context, val kind: Int) : BaseDialog2(context) {
    /** The dialog closes on its buttons' clicks. */
    val cancelable = true

    /** Whether a tap outside or back closes it. */
    var cancelEnabled = false

    /** Whether the dialog takes text input. */
    var inputMode = false

    lateinit var titleView: TextView
    lateinit var input: View
    lateinit var closeButton: View
    lateinit var confirmButton: TextView
    lateinit var messageView: TextView
    lateinit var leftButton: TextView
    lateinit var rightButton: View

    /** The text input, under the name the add-food click reads it by. */
    val inputView: View get() = input

    fun setupWindow() {
        applyPaddedWidth()
        setCanceledOnTouchOutside(cancelEnabled)
    }

    fun initViews() {
        setupWindow()
        setCancelable(cancelEnabled)
    }
}
