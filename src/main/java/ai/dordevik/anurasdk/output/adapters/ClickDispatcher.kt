/*
 * A single click listener serves many screens, picking its handler from the integer type code.
 * Both owner and args are cast inside each branch to the types that branch needs, so a wrong
 * pairing fails with a ClassCastException only when the click happens. owner is the object acted
 * on (a holder, adapter, dialog, activity, fragment or view) and args is the payload or callback.
 * Dialog branches close a cancelable dialog first and then pass the click on. A type with no
 * branch ignores the click.
 */
package ai.dordevik.anurasdk.output.adapters

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.KeyboardUtils
import ai.dordevik.anurasdk.output.codec2.isFastClick
import ai.dordevik.anurasdk.output.exercise2.ExerciseActionAdapter
import ai.dordevik.anurasdk.output.exercise2.ExerciseAreaAdapter
import ai.dordevik.anurasdk.output.convert.ConvertSession
import ai.dordevik.anurasdk.output.dialog3.AddFoodDialog
import ai.dordevik.anurasdk.output.dialog3.MessageDialog
import ai.dordevik.anurasdk.output.camera3.FoodActivityInsetsListener
import ai.dordevik.anurasdk.output.foodlist.ClickListener
import ai.dordevik.anurasdk.output.dialog3.LoadingDialog
import ai.dordevik.anurasdk.output.chain.ChainTask
import ai.dordevik.anurasdk.output.holder.ExerciseItemHolder

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import com.velsaren.monitor.db.model.PulseFace
import com.velsaren.monitor.exercise.model.Location
import com.velsaren.monitor.exercise.model.Train
import com.velsaren.monitor.feature.diet.camera.model.ExerciseListItemBean
import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity
import com.velsaren.monitor.feature.diet.ui.fragment.DietFragment
import com.base.subscribe.helper.SubDiscountHelper

// Dispatches a click to one of several handlers, chosen by [type].
class ClickDispatcher(
    val type: Int,
    val owner: Any?,
    val args: Any?
) : View.OnClickListener {

    /**
     * Pairs a view with a lambda under type 7, so the lambda runs only when isFastClick() on that
     * view returns false.
     */
    constructor(view: View, action: (View) -> Unit) : this(7, view, action)

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                AnalyticsEvents.logEvent("event_data_page_card_click", null)
                // The context comes from the holder's root view, and the PulseFace bound to that
                // row is passed along.
                ConvertSession.startPulseReport(
                    (owner as ItemViewHolder).binding.root.context,
                    false,
                    args as PulseFace,
                    10
                )
            }
            // Only the Train's id reaches the adapter callback, not the Train itself.
            1 -> (owner as ExerciseActionAdapter).onTrainClick.invoke((args as Train).id)
            // The location id is turned into a String because areaClickListener takes text.
            2 -> (owner as ExerciseAreaAdapter).areaClickListener.invoke((args as Location).locationId.toString())
            3 -> {
                val dialog = owner as AddFoodDialog
                if (dialog.cancelable) dialog.dismiss()
                val listener = args as FoodActivityInsetsListener
                // The new entry is built from whatever text is in the dialog's input field, even
                // if that is empty.
                val newFoodItem = FoodListItemBean(
                    (dialog.inputView as EditText).text.toString()
                )
                val adapter = listener.activity.foodAdapter
                // The list is copied, extended and assigned back, so adapter.foods gets a new list
                // instead of being changed in place. For example, with 3 foods the new item lands
                // at index 3, selectedIndex becomes 3 and the list scrolls to position 3.
                val foods = adapter.foods.toMutableList()
                foods.add(newFoodItem)
                adapter.foods = foods
                adapter.selectedIndex = foods.size - 1
                adapter.notifyDataSetChanged()
                // This runs after notifyDataSetChanged, so the listener sees the selection already
                // drawn.
                adapter.onItemUpdated?.invoke(adapter.foods[adapter.selectedIndex])
                val activity = listener.activity
                val recyclerView = activity.binding.foodList
                val adapter2 = activity.foodAdapter
                recyclerView.smoothScrollToPosition(adapter2.foods.size - 1)
            }
            4 -> {
                val dialog = owner as MessageDialog
                // A dialog that is not cancelable stays open, but the listener still runs.
                if (dialog.cancelable) dialog.dismiss()
                (args as View.OnClickListener).onClick(v)
            }
            5 -> {
                val dialog = owner as AddFoodDialog
                if (dialog.cancelable) dialog.dismiss()
                (args as ClickListener).onClick(v)
            }
            6 -> {
                val dialog = owner as MessageDialog
                if (dialog.cancelable) dialog.dismiss()
                // The dialog's action may have no listener: then the click only closes it.
                (args as View.OnClickListener?)?.onClick(v)
            }
            7 -> {
                if (!(owner as View).isFastClick()) {
                    (args as (View) -> Unit).invoke(v!!)
                }
            }
            // 8: Material's own Snackbar.setAction click (com.google.android.material.snackbar.Snackbar).
            9 -> {
                val activity = owner as CameraFoodRecordActivity
                val item = args as ExerciseItemHolder
                val clicked = item.root as FrameLayout
                // The child's index in foodContainer picks the foodItems entry to remove, so the
                // two must stay in the same order. The view is removed only afterwards, because
                // indexOfChild returns -1 once the view is gone.
                activity.foodItems.removeAt(
                    activity.binding!!.foodContainer.indexOfChild(clicked)
                )
                // The totals are recomputed from the items that remain after the removal.
                val totalNutrition = CameraFoodRecordActivity.sumNutrition(activity.foodItems)
                activity.showNutritionValues(totalNutrition)
                activity.binding!!.foodContainer.removeView(clicked)
                KeyboardUtils.hideKeyboard(activity.binding!!.foodContainer)
            }
            10 -> {
                val dialog = owner as LoadingDialog
                val task = args as ChainTask
                // The dialog is dismissed before the task starts.
                dialog.dismiss()
                task.execute()
            }
            11 -> {
                (owner as DietFragment).showExerciseDialog(
                    args as ExerciseListItemBean
                )
            }
            12 -> {
                SubDiscountHelper.handlePayClick(
                    owner as View?,
                    args as SubDiscountHelper,
                    v
                )
            }
        }
    }
}
