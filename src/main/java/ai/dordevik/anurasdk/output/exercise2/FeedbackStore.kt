package ai.dordevik.anurasdk.output.exercise2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsaren.monitor.R

/**
 * The body-area section at the top of the exercise list: one row holding a horizontal list of
 * areas, whose rows itemDelegate binds.
 */
class FeedbackStore : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val itemDelegate = ExerciseAreaAdapter()

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_list_exercise_areas, parent, false)
        view.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = itemDelegate
        }
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}
