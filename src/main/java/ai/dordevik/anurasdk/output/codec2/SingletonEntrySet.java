/*
 * Entry set of fixed size one that delegates iteration and b to its ImmutableArrayList and answers
 * membership through the map.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.util.Iterator;

public final class SingletonEntrySet extends ImmutableSet {
    public final transient ImmutableMap map;
    public final transient ImmutableArrayList list;

    public SingletonEntrySet(ImmutableMap map, ImmutableArrayList list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final int b(Object[] dst) {
        return this.list.b(dst);
    }

    @Override
    public final Iterator iterator() {
        return this.list.listIterator(0);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final boolean contains(Object target) {
        // True when the map returns non-null for target itself, so the argument is used directly
        // as the lookup key.
        return this.map.get(target) != null;
    }
}
