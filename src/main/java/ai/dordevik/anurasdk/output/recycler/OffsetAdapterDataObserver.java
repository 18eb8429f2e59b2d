/*
 * Lets change events from an inner list reach an outer observer in the outer's coordinates. Every
 * range event adds offset to its start positions. Item counts and payloads pass through unchanged,
 * and onChanged is forwarded as is.
 */
package ai.dordevik.anurasdk.output.recycler;



import androidx.recyclerview.widget.RecyclerView;

// Forwards change notifications to another observer with positions shifted by an offset.
public final class OffsetAdapterDataObserver
        extends RecyclerView.AdapterDataObserver
{
    public MessageAdapter owner;
    public final RecyclerView.AdapterDataObserver delegate;
    /**
     * Non-final, so a new value applies only to notifications sent afterwards, e.g. with offset 3
     * an insert of 2 items at 0 is reported at 3.
     */
    public int offset;

    public OffsetAdapterDataObserver( RecyclerView.AdapterDataObserver onUnknownNewViewType, int i )
    {
        delegate = onUnknownNewViewType;
        offset = i;
    }

    @Override
    public final void onChanged()
    {
        // A whole-data change carries no positions, so there is nothing to shift.
        delegate.onChanged();
    }

    @Override
    public final void onItemRangeChanged( int position, int itemCount )
    {
        delegate.onItemRangeChanged(position + offset, itemCount);
    }

    @Override
    public final void onItemRangeInserted( int position, int itemCount )
    {
        delegate.onItemRangeInserted(position + offset, itemCount);
    }

    @Override
    public final void onItemRangeMoved( int fromPosition, int toPosition, int itemCount )
    {
        // Both ends of a move are inner positions, so both get the same offset, e.g. offset 1
        // turns a move from 0 to 4 into 1 to 5.
        delegate.onItemRangeMoved(fromPosition + offset, toPosition + offset, itemCount);
    }

    @Override
    public final void onItemRangeRemoved( int position, int itemCount )
    {
        delegate.onItemRangeRemoved(position + offset, itemCount);
    }

    @Override
    public final void onItemRangeChanged( int position, int itemCount, Object payload )
    {
        delegate.onItemRangeChanged(position + offset, itemCount, payload);
    }
}
