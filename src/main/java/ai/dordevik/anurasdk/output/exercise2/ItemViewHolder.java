/*
 * Wraps a single item view for RecyclerView, adding no fields or binding logic.
 */
package ai.dordevik.anurasdk.output.exercise2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
