/*
 * Wraps a title row's root LinearLayout and its TextView, both cast from the TaskHolder's fields,
 * so the adapter can set the title.
 */
package ai.dordevik.anurasdk.output.pulsehistory2

import ai.dordevik.anurasdk.output.net.TaskHolder

import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(binding: TaskHolder) : RecyclerView.ViewHolder(binding.payload as LinearLayout) {
    val titleView: TextView = binding.holder as TextView
}
