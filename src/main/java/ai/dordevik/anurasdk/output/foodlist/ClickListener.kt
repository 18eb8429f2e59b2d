package ai.dordevik.anurasdk.output.foodlist

import android.view.View

/** A FoodListAdapter row's clicks: selecting the food at a position, or removing it once the delete is confirmed. */
class ClickListener private constructor(private val adapter: FoodListAdapter, private val position: Int, private val remove: Boolean) :
    View.OnClickListener {

    /** Selects the food at [position]. */
    constructor(position: Int, adapter: FoodListAdapter) : this(adapter, position, false)

    /** Removes the food at [position]. */
    constructor(adapter: FoodListAdapter, position: Int) : this(adapter, position, true)

    override fun onClick(v: View?) {
        if (remove) {
            val foods = adapter.foods.toMutableList()
            if (position !in foods.indices) return
            foods.removeAt(position)
            adapter.foods = foods
            adapter.selectedIndex = adapter.selectedIndex.coerceAtMost(foods.size - 1).coerceAtLeast(0)
        } else {
            adapter.selectedIndex = position
        }
        adapter.notifyDataSetChanged()
        adapter.onItemUpdated?.invoke(adapter.foods.getOrNull(adapter.selectedIndex))
    }
}
