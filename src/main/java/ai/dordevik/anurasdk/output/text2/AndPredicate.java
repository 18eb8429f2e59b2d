/*
 * Combines predicates held in a list into a single test. apply runs them in list order and stops
 * at the first that fails, so later predicates are not evaluated. Equality and hashing come from
 * the list, and toString prints the members inside a fixed prefix.
 */
package ai.dordevik.anurasdk.output.text2;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

// Matches only when every predicate in the list matches.
public final class AndPredicate
        implements ElementPredicate
        , Serializable
{
    /**
     * Each element must be an ElementPredicate, since apply casts it; anything else throws
     * ClassCastException when reached.
     */
    public final List predicates;

    public AndPredicate( List predicates )
    {
        this.predicates = predicates;
    }

    @Override
    public final boolean apply(Object argument) {
        // An empty list never enters the loop, so apply returns true for any argument.
        for ( int i = 0; i < predicates.size(); i++ ) {
            if ( !((ElementPredicate) predicates.get( i )).apply( argument )) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals( Object obj )
    {
        if ( obj instanceof AndPredicate) {
            AndPredicate that = (AndPredicate) obj;
            return predicates.equals( that.predicates );
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        // Adds a fixed constant to the list's hash, so equal lists give equal hashes here too and
        // equals stays consistent with hashCode.
        return predicates.hashCode() + 0x12472c2c;
    }

    @Override
    public final String toString()
    {
        StringBuilder result = new StringBuilder("Predicates.and(");
        Iterator it= predicates.iterator();
        boolean start=true;
        while (it.hasNext()) {
            Object next= it.next();
            // The comma goes only before the second and later members, e.g. p and q print as
            // Predicates.and(p,q).
            if ( !start) {
                result.append(',');
            }
            result.append( next);
            start=false;
        }

        return result.append(')').toString();
    }
}
