/*
 * Tests one value at a time and builds new predicates from existing ones; the built predicates run
 * their component tests only when themselves tested.
 */
package androidx.core.util;

import android.annotation.SuppressLint;

import java.util.Objects;

@SuppressLint("UnknownNullness")
public interface Predicate<T> {
    boolean test(T t);

    @SuppressLint({"MissingNullability"})
    static <T> Predicate<T> not(@SuppressLint({"MissingNullability"}) final Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // negate() returns a predicate over any supertype of T, which accepts every T, so the cast
        // only narrows its declared type.
        return (Predicate<T>) predicate.negate();
    }

    @SuppressLint({"MissingNullability"})
    static <T> Predicate<T> isEqual(@SuppressLint({"MissingNullability"}) final Object obj) {
        // A null target matches only null inputs, because calling obj.equals on null would throw.
        if (obj == null) {
            return object -> Objects.isNull(object);
        }
        return object -> obj.equals(object);
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> and(@SuppressLint({"MissingNullability"}) final Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // Short-circuits: the argument predicate runs only when this one returns true.
        return t -> test(t) && predicate.test(t);
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> negate() {
        return t -> !test(t);
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> or(@SuppressLint({"MissingNullability"}) final Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // Short-circuits: the argument predicate runs only when this one returns false.
        return t -> test(t) || predicate.test(t);
    }
}
