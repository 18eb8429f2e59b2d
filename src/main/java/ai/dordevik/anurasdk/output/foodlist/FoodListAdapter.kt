/*
 * Shows a list of foods with one selected row, which is highlighted in red, and hides each row's
 * delete icon while only one food exists. Row taps go to a ClickListener and delete taps go to
 * FoodItemClickListener, both given the bound position. Every edit assigns a new list to foods,
 * but the beans are shared, so renames and ingredient edits change them in place. Adding and
 * renaming redraw the rows and report through onItemUpdated, while ingredient edits do neither.
 */
package ai.dordevik.anurasdk.output.foodlist

import ai.dordevik.anurasdk.output.cache.BindingHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean

class FoodListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var foods: List<FoodListItemBean> = emptyList()

    /**
     * Neither addFoodByName nor renameSelected checks this against the list size, so with the
     * initial empty list renameSelected throws.
     */
    var selectedIndex: Int = 0

    var onItemUpdated: ((FoodListItemBean?) -> Unit)? = null

    /** Adds a food by name at the end of the list and selects it. */
    fun addFoodByName(name: String) {
        foods = foods + FoodListItemBean(name)
        // With two foods, adding a third makes the size 3 and selects index 2.
        selectedIndex = foods.size - 1
        notifyDataSetChanged()
        onItemUpdated?.invoke(foods[selectedIndex])
    }

    override fun getItemCount(): Int {
        return foods.size
    }

    
    fun removeIngredient(index: Int) {
        // An out-of-range selection or index returns silently, and null ingredients count as
        // empty, so every index is then rejected.
        if (selectedIndex < 0 || selectedIndex >= foods.size) return
        val currentItem = foods[selectedIndex]
        val ingredients = currentItem.ingredients?.toMutableList() ?: mutableListOf()
        if (index < 0 || index >= ingredients.size) return
        ingredients.removeAt(index)
        currentItem.ingredients = ingredients
        // Only the list reference is replaced here, and nothing is notified.
        this.foods = foods.toMutableList()
    }

    fun renameSelected(name: String) {
        val list = foods.toMutableList()
        // This edits the shared bean in place, so the old list sees the new name too.
        list[selectedIndex].name = name
        foods = list
        onItemUpdated?.invoke(foods[selectedIndex])
        // Here the callback runs before the redraw, the reverse of the order in addFoodByName.
        notifyDataSetChanged()
    }

    fun replaceIngredient(index: Int, newIngredient: String) {
        if (selectedIndex < 0 || selectedIndex >= foods.size) return
        val currentItem = foods[selectedIndex]
        val ingredients = currentItem.ingredients?.toMutableList() ?: mutableListOf()
        if (index < 0 || index >= ingredients.size) return
        // For example, ingredients [a, b, c] with index 1 and "x" become [a, x, c].
        ingredients[index] = newIngredient
        currentItem.ingredients = ingredients
        this.foods = foods.toMutableList()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = holder as FoodViewHolder
        val item = foods[position]

        val itemSelected = position == selectedIndex
        // The delete icon is hidden for a lone food, so the last food cannot be removed from its
        // row.
        val single = foods.size == 1

        
        val bindingHolder = holder.binding
        
        // 设置名称
        (bindingHolder.fourth as TextView).text = item.name ?: "Unknown"
        
        // 设置选中状态
        val textView = bindingHolder.fourth as TextView
        val linearLayout = bindingHolder.third as LinearLayout
        val rootLayout = bindingHolder.first as LinearLayout
        
        if (itemSelected) {
            linearLayout.setBackgroundResource(R.drawable.aijkjcy_shape_food_item_selected)
            textView.setTextColor(rootLayout.context.resources.getColor(R.color.aijkjcy_primary_red))
        } else {
            linearLayout.setBackgroundResource(R.drawable.aijkjcy_shape_food_item_normal)
            textView.setTextColor(rootLayout.context.resources.getColor(R.color.aijkjcy_diet_c_0b092a_80))
        }

        
        val image = bindingHolder.second as ImageView
        
        image.visibility = if (single) View.GONE else View.VISIBLE

        // Listeners are rebuilt on every bind, so each one holds the position from this bind.
        holder.itemView.setOnClickListener(ClickListener(position, this))
        image.setOnClickListener(FoodItemClickListener(this, holder, position))
        
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflated = LayoutInflater.from(parent.context).inflate(R.layout.aijkjcy_item_food, parent, false)
        
        // missingId always names the view looked up last, so the exception reports the first view
        // that is absent.
        var missingId = R.id.iv_delete
        val deleteImage = ViewBindings.findChildViewById(inflated, missingId) as ImageView?
        
        if (deleteImage != null) {
            missingId = R.id.ll_item
            val itemLayout = ViewBindings.findChildViewById(inflated, missingId) as LinearLayout?
            if (itemLayout != null) {
                missingId = R.id.tv_name
                val nameView = ViewBindings.findChildViewById(inflated, missingId) as TextView?
                if (nameView != null) {
                    // Slot order matters to the readers: b is root, c_3 is the delete icon,
                    // d is the item layout, e is the name.
                    val bindingHolder2 = BindingHolder(0x00000010, inflated as LinearLayout, deleteImage, itemLayout, nameView)
                    return FoodViewHolder(bindingHolder2)
                }
            }
        }
        val resourceName = inflated.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
