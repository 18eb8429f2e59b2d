/*
 * Decides how many grid columns each adapter position spans. It asks the WrapperAdapter for the
 * position's view type. Rows of header or footer types fill every column of the manager. All other
 * rows, and placeholder types, defer to the wrapped lookup with the position shifted back by
 * offset.
 */
package ai.dordevik.anurasdk.output.recycler;

import androidx.recyclerview.widget.GridLayoutManager;

public final class HeaderAwareSpanSizeLookup
        extends GridLayoutManager.SpanSizeLookup
{
    public final WrapperAdapter adapter;
    public final GridLayoutManager manager;
    public final GridLayoutManager.SpanSizeLookup lookup;
    /**
     * Count subtracted from outer positions before asking the wrapped lookup, e.g. with offset 2,
     * outer position 5 is asked about as position 3.
     */
    public final int offset;

    public HeaderAwareSpanSizeLookup(
            WrapperAdapter adapter,
            GridLayoutManager manager,
            GridLayoutManager.SpanSizeLookup lookup,
            int offset
    )
    {
        this.adapter = adapter;
        this.manager = manager;
        this.lookup = lookup;
        this.offset = offset;
    }

    @Override
    public final int getSpanSize( int position )
    {
        int viewType = this.adapter.getItemViewType(position);
        // Header and footer view types take the whole row unless listed in placeholders.
        if (this.adapter.placeholders.get(viewType) != null
                || this.adapter.headers.get(viewType) == null
                && this.adapter.footers.get(viewType) == null) {
            return this.lookup.getSpanSize(position - this.offset);
        }
        // The span count is read on each call, so a later change of the manager's column count is
        // picked up.
        return this.manager.getSpanCount();
    }
}
