/*
 * Reacts to one value handed in by the caller, with kind choosing what it means. Kind 0 treats it
 * as a top inset in pixels, 1 as a location id to open, 2 and 3 as an ExerciseModule whose
 * locations fill a list, and any other kind as a train id to open. SwitchSupplier builds
 * ExerciseListAdapter with kind 4, so that adapter's values take the train path.
 */
package ai.dordevik.anurasdk.output.callbacks2

import ai.dordevik.anurasdk.output.exercise2.ExerciseAreaAdapter
import ai.dordevik.anurasdk.output.exercise2.ExerciseListAdapter
import android.content.Context
import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import com.velsaren.monitor.exercise.area.activity.ExerciseAreaDetailActivity
import com.velsaren.monitor.exercise.list.fragment.ExerciseListFragment
import com.velsaren.monitor.exercise.model.ExerciseModule
import com.velsaren.monitor.exercise.train.activity.TrainDetailActivity

// Handles a value for the exercise list fragment, chosen by kind.
class SwitchAction(val fragment: ExerciseListFragment, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) {
        when (kind) {
            // Left, right and bottom padding are set to 0, which overwrites any existing padding;
            // for example, p1 = 48 gives padding (0, 48, 0, 0).
            0 -> (fragment.binding.root as ConstraintLayout).setPadding(0, p1 as Int, 0, 0)
            1 -> {
                val locationId = p1 as String
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this path only works while it is attached.
                val context: Context = fragment.requireActivity()
                val intent = Intent(context, ExerciseAreaDetailActivity::class.java).putExtra("locationId", locationId)
                context.startActivity(intent)
            }
            2 -> {
                val module = p1 as ExerciseModule
                val value = fragment.listAdapter
                val locations = module.locations
                val adapter = value.itemDelegate
                val dataList = adapter.locations
                // Clearing and refilling keeps the list object the adapter reads.
                // notifyDataSetChanged then redraws every row, because it gives no finer change
                // set.
                dataList.clear()
                dataList.addAll(locations)
                adapter.notifyDataSetChanged()
            }
            3 -> {
                val module = p1 as ExerciseModule
                // headerAdapter must be an ExerciseListAdapter, or this cast throws
                // ClassCastException.
                val value = fragment.headerAdapter as ExerciseListAdapter
                val locations = module.locations
                val dataList = value.locations
                dataList.clear()
                dataList.addAll(locations)
                value.notifyDataSetChanged()
            }
            else -> {
                // Kind 4 and every kind outside 0 to 3 land here, so p1 must be an Int.
                val trainId = p1 as Int
                val context: Context = fragment.requireActivity()
                val intent = Intent(context, TrainDetailActivity::class.java).putExtra("trainId", trainId)
                context.startActivity(intent)
            }
        }
    }
}
