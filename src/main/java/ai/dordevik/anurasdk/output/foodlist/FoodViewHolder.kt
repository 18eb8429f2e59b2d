package ai.dordevik.anurasdk.output.foodlist

import ai.dordevik.anurasdk.output.C7.m
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

class FoodViewHolder : RecyclerView.ViewHolder {
    val binding: m

    /**
     * binding.b must be a LinearLayout; it becomes the itemView.
     */
    constructor(binding: m) : super(binding.b as LinearLayout) {
        this.binding = binding
    }
}
