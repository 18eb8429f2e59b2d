/*
 * Gives immutable sets equality and hashing by the Set rules, and holds a cached list view for
 * subclasses.
 */
package ai.dordevik.anurasdk.output.immutable;

import java.util.Iterator;
import java.util.Set;

/**
 * @Class_Name : ImmutableSet
 * @Description : ImmutableSet
 */
public abstract class ImmutableSet extends ImmutableCollection implements Set {

    public transient ImmutableList asList;

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof Set) {
            Set set = (Set) object;
            try {
                // Equal sizes plus containment of every element of the other set mean equality; an
                // exception raised while checking counts as unequal.
                if (size() != set.size() || !containsAll(set)) {
                    return false;
                }
                return true;
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int i = 0;
        Iterator it = iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            // Sums the element hashes, so the result matches any other Set that holds the same
            // elements.
            i += obj != null ? obj.hashCode() : 0;
        }
        return i;
    }
}
