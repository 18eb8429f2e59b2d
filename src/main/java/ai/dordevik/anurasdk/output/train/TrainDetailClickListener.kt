/*
 * Handles clicks on the train detail screen: modes 0 and 1 both send a back press through the
 * activity's dispatcher, and any other mode opens TrainVideoActivity.
 */
package ai.dordevik.anurasdk.output.train

import android.content.Context
import android.content.Intent
import android.view.View

import com.velsaren.monitor.exercise.train.activity.TrainVideoActivity
import com.velsaren.monitor.exercise.train.fragment.TrainDetailFragment

class TrainDetailClickListener(
    val fragment: TrainDetailFragment,
    val mode: Int,
) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            1 -> {
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                // The activity serves as the context, and the view model's position is passed
                // under the "trainId" extra so the video screen receives the selected item.
                val context: Context = fragment.requireActivity()
                val intent = Intent(context, TrainVideoActivity::class.java)
                    .putExtra("trainId", fragment.viewModel.position)
                context.startActivity(intent)
            }
        }
    }
}
