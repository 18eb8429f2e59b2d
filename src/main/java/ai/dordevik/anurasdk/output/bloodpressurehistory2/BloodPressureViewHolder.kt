/*
 * Holds the four text views of a blood pressure history row, taken from a CustomerServiceBinding
 * whose root must be a ConstraintLayout, so the adapter can set text and color when binding
 * without looking views up again.
 */
package ai.dordevik.anurasdk.output.bloodpressurehistory2

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ai.dordevik.anurasdk.output.binding.CustomerServiceBinding

class BloodPressureViewHolder(binding: CustomerServiceBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout) {

    val sysValue: TextView = binding.bloodPressureSysValue as TextView
    val diaValue: TextView = binding.bloodPressureDiaValue as TextView
    val statusValue: TextView = binding.bloodPressureStatusValue as TextView
    val dateTimeValue: TextView = binding.bloodPressureDateTime as TextView
}
