/*
 * Holds a row's BindingHolder, whose first slot is cast to LinearLayout and becomes the itemView.
 */
package ai.dordevik.anurasdk.output.foodlist

import ai.dordevik.anurasdk.output.cache.BindingHolder
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

class FoodViewHolder : RecyclerView.ViewHolder {
    val binding: BindingHolder

    constructor(binding: BindingHolder) : super(binding.first as LinearLayout) {
        this.binding = binding
    }
}
