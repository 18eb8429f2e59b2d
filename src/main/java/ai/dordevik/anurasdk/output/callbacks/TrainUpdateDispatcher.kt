package ai.dordevik.anurasdk.output.callbacks

import ai.dordevik.anurasdk.output.binding.CameraFoodBinding
import ai.dordevik.anurasdk.output.dialog3.BindingDialog
import ai.dordevik.anurasdk.output.errors.ErrorMapper
import ai.dordevik.anurasdk.output.train2.TrainDetailHeader
import ai.dordevik.anurasdk.output.dialog2.UserProfileStep1Fragment
import ai.dordevik.anurasdk.output.selftest2.QuestionAdapter
import ai.dordevik.anurasdk.output.selftest2.QuestionViewHolder
import ai.dordevik.anurasdk.output.coroutine2.ErrorRetryHandler
import ai.dordevik.anurasdk.output.trainDetail.HeaderAdapter

import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.train.fragment.TrainDetailFragment
import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment
import ai.dordevik.anurasdk.output.settings.openNotificationSettings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView

import androidx.arch.core.util.Function
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`

/** Shared one-argument callback; [kind] selects how the value is applied to [owner] and [argument]. */
internal class TrainUpdateDispatcher(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val argument: Any?,
) : (Any?) -> Any? {
    /**
     * The kind picks the branch and fixes the types of owner, argument and value. A mismatch
     * throws ClassCastException. Branches that only update state return Unit, kind 9 returns
     * false, and any other kind maps errors (kinds 12-15, the DAO inserts, are in DaoCall).
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            1 -> {
                val selectedId = value as Int
                val holder = owner as QuestionViewHolder
                // A holder whose questionIndex is -1 ignores the selection. Neither the option
                // adapter nor the listener is touched.
                if (holder.questionIndex != -1) {
                    holder.optionAdapter.select(selectedId)
                    val adapter = argument as QuestionAdapter
                    adapter.listener.invoke(holder.questionIndex, selectedId)
                }
                Unit
            }
            2 -> {
                val header = value as TrainDetailHeader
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
                (fragment.binding.titleText as TextView).text = title
                Unit
            }
            3 -> {
                val age = value as Int
                (owner as UserProfileStep1Fragment).age = age
                ((argument as CameraFoodBinding).ageText as TextView).text = age.toString()
                Unit
            }
            4 ->
                Transformations.b(
                    owner as MediatorLiveData<Any?>,
                    argument as Function1<Any?, Any?>,
                    value,
                )
            5 ->
                Transformations.d(
                    owner as MediatorLiveData<Any?>,
                    argument as Ref.BooleanRef,
                    value,
                )
            6 ->
                Transformations.c(
                    owner as MediatorLiveData<Any?>,
                    argument as Function<Any?, Any?>,
                    value,
                )
            7 ->
                AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.f(
                    owner as String,
                    argument as Array<Any?>,
                    value as SupportSQLiteDatabase,
                )
            8 -> {
                val count = value as Int
                (owner as Ref.IntRef).element = count
                val text = count.toString()
                (argument as TextView).text = text
                Unit
            }
            9 -> (owner as SettingsFragment).openNotificationSettings(argument as BindingDialog)
            10 ->
                `SequencesKt___SequencesKt$minus$1`.a(
                    owner as Ref.BooleanRef,
                    argument,
                    value,
                )
            11 -> {
                val callback = argument as ErrorRetryHandler.RetryCallback
                val error = value as Throwable
                ErrorRetryHandler.handleError(owner as ErrorRetryHandler, callback, error)
            }
            else -> {
                val callback = argument as ErrorMapper.ErrorMapperCallback
                val error = value as Throwable
                ErrorMapper.ErrorMapperCallback.mapError(owner as ErrorMapper, callback, error)
            }
        }
    }
}
