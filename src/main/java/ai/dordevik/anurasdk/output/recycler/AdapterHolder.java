/*
 * Wraps a single DataSource reference, set once in the constructor and never reassigned.
 */
package ai.dordevik.anurasdk.output.recycler;

import ai.dordevik.anurasdk.output.binder.DataSource;

public final class AdapterHolder
{
    public final DataSource adapter;

    public AdapterHolder( DataSource adapter )
    {
        this.adapter = adapter;
    }
}
