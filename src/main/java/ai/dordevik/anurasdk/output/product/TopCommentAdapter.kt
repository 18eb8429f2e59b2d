/*
 * Feeds a seemingly endless list from seven fixed comment texts with avatars. Positions run up to
 * Int.MAX_VALUE and fold onto the list by modulo. Each row is bound through a LoginDialogBinding
 * whose loginText and closeButton fields hold the row's text view and avatar image.
 */
package ai.dordevik.anurasdk.output.product

import ai.dordevik.anurasdk.output.binding.LoginDialogBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

class TopCommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each pair is a comment string and its avatar drawable; list order decides which pair a
     * position gets.
     */
    private val topComments = listOf(
        Pair(R.string.aijkjcy_sub_top_comment_1, R.drawable.aijkjcy_sub_top_comment_avatar_1),
        Pair(R.string.aijkjcy_sub_top_comment_2, R.drawable.aijkjcy_sub_top_comment_avatar_2),
        Pair(R.string.aijkjcy_sub_top_comment_3, R.drawable.aijkjcy_sub_top_comment_avatar_3),
        Pair(R.string.aijkjcy_sub_top_comment_4, R.drawable.aijkjcy_sub_top_comment_avatar_4),
        Pair(R.string.aijkjcy_sub_top_comment_5, R.drawable.aijkjcy_sub_top_comment_avatar_5),
        Pair(R.string.aijkjcy_sub_top_comment_6, R.drawable.aijkjcy_sub_top_comment_avatar_6),
        Pair(R.string.aijkjcy_sub_top_comment_7, R.drawable.aijkjcy_sub_top_comment_avatar_7)
    )

    // Endless list: positions wrap around the comment entries.
    override fun getItemCount(): Int = Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_sub_top_comment, parent, false)
        // missingId tracks the lookup in progress, so the exception names the first absent view;
        // avatar is checked before text.
        var missingId = R.id.avatar
        val avatarView = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (avatarView != null) {
            missingId = R.id.text
            val textView = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (textView != null) {
                // The binding is assembled from the found views; the inflated root must be a
                // ConstraintLayout, or the cast throws.
                val binding = LoginDialogBinding(view as ConstraintLayout, avatarView, textView, 2)
                return TopCommentViewHolder(binding)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as TopCommentViewHolder
        // Example: position 15 maps to 15 % 7 = 1, which is the second comment and its avatar.
        h.binding.loginText.setText(topComments[position % topComments.size].first)
        h.binding.closeButton.setImageResource(topComments[position % topComments.size].second)
    }
}
