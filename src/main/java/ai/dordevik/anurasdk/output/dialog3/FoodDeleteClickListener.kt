/*
 * Handles FoodEditDialog buttons: kind 0 only dismisses, and any other kind deletes the record
 * that findFoodRecord returns for dialog.c and dialog.d. If dialog.e is null, the handler returns
 * without dismissing.
 */
package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.R2.FoodEditDialog
import ai.dordevik.anurasdk.output.dietrecord.DeleteFoodRequest

import android.view.View

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click handler of the food record dialog: closes it or deletes the food record.
 *
 */
class FoodDeleteClickListener(private val dialog: FoodEditDialog, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> dialog.dismiss()
            else -> {
                val fragmentRef = dialog.e ?: return
                val fragment = fragmentRef.fragment
                val bean = fragment.findFoodRecord(dialog.c, dialog.d)
                val viewModel = fragment.viewModel
                // The delete runs in viewModelScope on IO, so it outlives the dialog dismissed
                // just after and is cancelled only with the view model.
                viewModel.viewModelScope.launch(Dispatchers.IO) { DeleteFoodRequest(bean, viewModel).execute() }
                dialog.dismiss()
            }
        }
    }
}
