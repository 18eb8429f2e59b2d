package ai.dordevik.anurasdk.output.bloodpressurehistory2

import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

/** Holds a title row of the blood-pressure history list. */
class TitleViewHolder(root: LinearLayout) : RecyclerView.ViewHolder(root)
