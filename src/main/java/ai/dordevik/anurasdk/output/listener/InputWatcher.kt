/*
 * Sends each TextWatcher callback to a handler picked by kind, casting target at the moment of
 * use. Several handlers are empty, so only these paths do work: kind 0 passes the final Editable
 * to the target function after each change; kind 1 turns the confirm button on or off; kind 2
 * strips a leading zero and rescales the nutrient values; other kinds strip a leading zero.
 */
package ai.dordevik.anurasdk.output.listener

import ai.dordevik.anurasdk.output.codec2.FloatFormat
import ai.dordevik.anurasdk.output.dialog3.AddFoodDialog
import ai.dordevik.anurasdk.output.R2.FoodEditDialog
import ai.dordevik.anurasdk.output.exercise.ExerciseItemHolder

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/**
 * TextWatcher for EditText text change.
 *
 * The kind selects the target: 0 a callback taking the text, 1 the add-food dialog,
 * 2 the food record dialog, anything else an exercise item input.
 */
class InputWatcher(private val kind: Int, val target: Any) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> beforeEdit(charSequence, start, count, after)
            1 -> onEditStart(charSequence, start, count, after)
            2 -> onEdit(charSequence, start, count, after)
        }
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> onEdit(charSequence, start, before, count)
            1 -> onEditDone(charSequence, start, before, count)
            // These branches assume the sequence is not null and throw NullPointerException
            // otherwise.
            2 -> onEditFull(charSequence!!, start, before, count)
            else -> dropLeadingZero(charSequence!!)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            // A null editable is replaced with a new empty one, so the target function always
            // receives a value.
            0 -> afterEdit(editable ?: Editable.Factory.getInstance().newEditable(""))
            1 -> onEditStart(editable)
        }
    }

    private fun onEditStart(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * TextUtils.isEmpty counts both null and zero length as empty, so the button is disabled in
     * both cases.
     */
    private fun onEditStart(editable: Editable?) {
        (target as AddFoodDialog).confirmButton.isEnabled = !TextUtils.isEmpty(editable)
    }

    private fun onEditDone(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    private fun onEdit(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        beforeEdit(sequence, start, before, count)
    }

    private fun onEditFull(sequence: CharSequence, start: Int, before: Int, count: Int) {
        val length = sequence.length
        val dialog = target as FoodEditDialog
        val weightEdit = dialog.b.c as EditText
        // setText fires this watcher again, and the nested call sees the shorter text. For "007",
        // each nested call strips one zero until "7" remains, and the outer call then reads "7".
        // "0.5" becomes ".5", which still parses as 0.5.
        if (length > 1 && sequence[0] == '0') {
            weightEdit.setText(sequence.subSequence(1, sequence.length))
            weightEdit.setSelection(weightEdit.text.length)
        }
        // p is the typed weight divided by the record's weight. For example, 150 typed against a
        // weight of 100 gives 1.5, so calories of 200 are formatted from 300. Empty text gives 0,
        // and each !! throws if that field is null.
        val p = (if (!TextUtils.isEmpty(weightEdit.text)) weightEdit.text.toString().toFloat() / dialog.c!!.weight!! else 0f)
        (dialog.b.g as TextView).text = FloatFormat.formatOneDecimal((dialog.c!!.calories!! * p))
        (dialog.b.h as TextView).text = FloatFormat.formatOneDecimal(dialog.c!!.carbs!! * p)
        (dialog.b.l as TextView).text = FloatFormat.formatOneDecimal(dialog.c!!.protein!! * p)
        (dialog.b.k as TextView).text = FloatFormat.formatOneDecimal(dialog.c!!.fat!! * p).toString()
    }

    private fun beforeEdit(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The cast cannot check the function's parameter type. A target that is not a one-argument
     * function throws ClassCastException here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun afterEdit(editable: Editable) {
        (target as (Editable) -> Unit).invoke(editable)
    }

    // Strips a leading zero from the exercise input and keeps the cursor at the end
    private fun dropLeadingZero(sequence: CharSequence) {
        // Only text longer than one character that starts with '0' changes, so "0" stays and "05"
        // becomes "5". setText re-enters this watcher, which checks the new text again.
        if (sequence.length > 1 && sequence[0] == '0') {
            val holder = target as ExerciseItemHolder
            holder.editText.setText(sequence.subSequence(1, sequence.length))
            holder.editText.setSelection(holder.editText.text.length)
        }
    }

}
