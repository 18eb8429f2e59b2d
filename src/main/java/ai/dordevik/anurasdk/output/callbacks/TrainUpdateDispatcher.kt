package ai.dordevik.anurasdk.output.callbacks

import ai.dordevik.anurasdk.output.binding.CameraFoodBinding
import ai.dordevik.anurasdk.output.dialog3.BindingDialog
import ai.dordevik.anurasdk.output.train2.TrainDetailHeaderData
import ai.dordevik.anurasdk.output.train.TrainItemHolder
import com.velsaren.monitor.exercise.area.fragment.ExerciseAreaDetailFragment
import kotlin.jvm.internal.Ref
import ai.dordevik.anurasdk.output.dialog2.UserProfileStep1Fragment
import ai.dordevik.anurasdk.output.selftest2.QuestionAdapter
import ai.dordevik.anurasdk.output.selftest2.QuestionViewHolder
import ai.dordevik.anurasdk.output.trainDetail.HeaderAdapter

import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.train.fragment.TrainDetailFragment
import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment
import ai.dordevik.anurasdk.output.settings.openNotificationSettings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView



/** Shared one-argument callback; [kind] selects how the value is applied to [owner] and [argument]. */
internal class TrainUpdateDispatcher(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val argument: Any?,
) : (Any?) -> Any? {
    /**
     * The kind picks the branch and fixes the types of owner, argument and value. A mismatch
     * throws ClassCastException. Branches that only update state return Unit, kind 9 returns
     * false (kinds 12-15, the DAO inserts, are in DaoCall).
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                // The count text uses the list size. For example, a list of 3 items formats the
                // count string with 3.
                val list = value as List<*>
                val fragment = owner as ExerciseAreaDetailFragment
                (fragment.binding.countText as TextView).text =
                    fragment.resources.getString(
                        R.string.aijkjcy_exercise_count,
                        list.size,
                    )
                val adapter = argument as TrainItemHolder
                // The adapter's items are replaced as a whole, so the full dataset change is
                // signalled rather than single-item changes.
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
                Unit
            }
            1 -> {
                val selectedId = value as Int
                val holder = owner as QuestionViewHolder
                // A holder whose questionIndex is -1 ignores the selection. Neither the option
                // adapter nor the listener is touched.
                if (holder.boundPosition != -1) {
                    holder.optionAdapter.updateSelectedPosition(selectedId)
                    val adapter = argument as QuestionAdapter
                    adapter.onOptionSelected.invoke(holder.boundPosition, selectedId)
                }
                Unit
            }
            2 -> {
                val header = value as TrainDetailHeaderData
                val adapter = owner as HeaderAdapter
                adapter.imageUrl = header.bigImgUrl
                adapter.title = header.name
                val title = header.name
                adapter.durationMinutes = header.duration
                adapter.calories = header.calorie
                // All header fields are set before the single notify, so the rebind shows them
                // together.
                adapter.notifyDataSetChanged()
                val fragment = argument as TrainDetailFragment
                (fragment.binding.title as TextView).text = title
                Unit
            }
            3 -> {
                val age = value as Int
                (owner as UserProfileStep1Fragment).age = age
                ((argument as CameraFoodBinding).ageValue as TextView).text = age.toString()
                Unit
            }
            8 -> {
                val count = value as Int
                (owner as Ref.IntRef).element = count
                val text = count.toString()
                (argument as TextView).text = text
                Unit
            }
            // Kinds 4 to 7, 10, 11 and those above 15 were library lambdas that R8 merged in
            // (lifecycle's Transformations, Room's AutoClosingSupportSQLiteDatabase, kotlin-stdlib's
            // Sequences.minus, and two error callbacks); the real libraries on the class path hold them.
            else -> (owner as SettingsFragment).openNotificationSettings(argument as BindingDialog)
        }
    }
}
