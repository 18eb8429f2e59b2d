/*
 * Applies values observed by the exercise area detail fragment to its views or starts navigation
 * from them. Each instance is bound to one fragment and one integer kind, and invoke casts the
 * incoming value to the type that kind expects. Kinds 0 to 2 resize the spacer, open the training
 * detail screen or load the cover image, and every other kind sets the subtitle text.
 */
package ai.dordevik.anurasdk.output.callbacks

import com.velsaren.monitor.exercise.area.fragment.ExerciseAreaDetailFragment
import com.velsaren.monitor.exercise.train.activity.TrainDetailActivity
import android.content.Intent
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

/** Handles values observed by [ExerciseAreaDetailFragment]; [kind] selects what the value updates. */
internal class ExerciseAreaUpdater(
    @JvmField val fragment: ExerciseAreaDetailFragment,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val height = value as Int
                (fragment.binding.spacer as Space).layoutParams =
                    (fragment.binding.spacer as Space).layoutParams.apply {
                        // Reassigning layoutParams instead of only changing the existing object
                        // requests a new layout, so the height in pixels takes effect.
                        this.height = height
                    }
            }
            1 -> {
                val trainId = value as Int
                val context = fragment.requireActivity()
                context.startActivity(
                    Intent(context, TrainDetailActivity::class.java)
                        .putExtra("trainId", trainId),
                )
            }
            2 -> {
                // A null URL reaches Glide unchanged. Glide.with(fragment) ties the load to the
                // fragment's lifecycle.
                val imageUrl = value as String?
                val request = com.bumptech.glide.Glide.with(fragment).load(imageUrl)
                request.into(fragment.binding.coverImage as ImageView)
            }
            else -> {
                val description = value as String?
                (fragment.binding.subtitleText as TextView).text = description
            }
        }
    }
}
