/*
 * Gives RecyclerView a concrete ViewHolder that holds only the item view, with no bound state.
 */
package ai.dordevik.anurasdk.output.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder
        extends RecyclerView.ViewHolder
{
    public ItemViewHolder( View itemView )
    {
        super(itemView);
    }
}
