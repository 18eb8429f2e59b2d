/*
 * Splits text on the single character held as the target of a ListenerAdapter. split builds a
 * fresh SplittingIterator over the input on every call, so one Splitter can be reused. It drains
 * the iterator into a list and returns it read-only.
 */
package ai.dordevik.anurasdk.output.text2;

import ai.dordevik.anurasdk.output.click.ListenerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Splitter
{
    public final ListenerAdapter config;
    public final Trimmer trimmer;
    public final int limit;

    public Splitter( ListenerAdapter config )
    {
        this.config = config;
        this.trimmer = Trimmer.DEFAULT;
        // No limit on the number of pieces.
        this.limit = Integer.MAX_VALUE;
    }

    public final List split( CharSequence sequence )
    {
        // A null sequence throws NullPointerException here, before any iterator is built.
        sequence.getClass();

        // The cast throws ClassCastException unless the configured target is a SingleCharMatcher.
        SingleCharMatcher target = (SingleCharMatcher) config.target;
        SplittingIterator splittingIterator = new SplittingIterator( this, sequence, target);
        ArrayList resultList = new ArrayList<>();
        while ( splittingIterator.hasNext()) {
            resultList.add( (String) splittingIterator.next());
        }
        // Callers get a view that rejects add, remove and set.
        return Collections.unmodifiableList( resultList );
    }
}
