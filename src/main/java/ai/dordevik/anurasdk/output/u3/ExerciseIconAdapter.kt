package ai.dordevik.anurasdk.output.u3

import ai.dordevik.anurasdk.output.n3.ExerciseIcon
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velsaren.monitor.R

/** Icon row of the exercise dialog: one item per exercise icon, the chosen one highlighted. */
class ExerciseIconAdapter : RecyclerView.Adapter<ExerciseIconAdapter.Holder>() {
    private var selected = -1

    /** Called with the icon id when the user picks an icon. */
    var f: ((Int) -> Unit)? = null

    /** Selects the icon with this id; -1 selects none. */
    fun a(iconId: Int) {
        selected = iconId
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.aijkjcy_item_exercise_custom_icon, parent, false))

    override fun getItemCount(): Int = ExerciseIcon.entries.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = ExerciseIcon.entries[position]
        holder.icon.setImageResource(item.d())
        holder.itemView.setBackgroundResource(
            if (item.c() == selected) R.color.aijkjcy_diet_icon_selected else android.R.color.transparent
        )
        holder.itemView.setOnClickListener {
            a(item.c())
            f?.invoke(item.c())
        }
    }
}
