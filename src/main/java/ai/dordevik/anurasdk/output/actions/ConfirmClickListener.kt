package ai.dordevik.anurasdk.output.actions

import ai.dordevik.anurasdk.output.camera3.FoodActivityInsetsListener
import ai.dordevik.anurasdk.output.dialog3.AddFoodDialog
import android.view.View
import android.widget.EditText

/**
 * The confirm button of an add-food dialog: the food typed in the dialog is added to the list of
 * the recognised-foods page that [target] belongs to, and the dialog closes. A blank name adds
 * nothing and leaves the dialog open.
 */
class ConfirmClickListener(val kind: Int, val dialog: AddFoodDialog, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        val name = (dialog.input as EditText).text.toString().trim()
        if (name.isEmpty()) return
        dialog.dismiss()
        (target as FoodActivityInsetsListener).activity.foodAdapter.addFoodByName(name)
    }
}
