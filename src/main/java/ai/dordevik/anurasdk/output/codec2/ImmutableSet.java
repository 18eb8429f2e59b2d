/*
 * Abstract immutable set that implements the java.util.Set rules for equality and hashing on top
 * of ImmutableCollection. The asList field is transient, so it is not serialised.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.util.Iterator;
import java.util.Set;

public abstract class ImmutableSet extends ImmutableCollection implements Set {

    public transient ImmutableList asList;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Another Set is equal when it has the same size and this set contains all of its
        // elements. A NullPointerException or ClassCastException from that check counts as not
        // equal.
        if (obj instanceof Set) {
            Set set = (Set) obj;
            try {
                int nSize = size();
                if (nSize != set.size()) {
                    return false;
                }
                return containsAll(set);
            } catch (NullPointerException | ClassCastException unused) {
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Sums the element hash codes, counting null as 0. The sum does not depend on iteration
        // order, so equal sets hash alike.
        Iterator it = iterator();
        int nHashCode = 0;
        while (it.hasNext()) {
            Object next = it.next();
            nHashCode += next != null ? next.hashCode() : 0;
        }
        return nHashCode;
    }
}
