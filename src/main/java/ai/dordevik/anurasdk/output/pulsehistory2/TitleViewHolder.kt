package ai.dordevik.anurasdk.output.pulsehistory2

import ai.dordevik.anurasdk.output.itembinding.TitleItemBinding

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/** A date title row of the pulse history. */
class TitleViewHolder(binding: TitleItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val titleView: TextView = binding.title
}
