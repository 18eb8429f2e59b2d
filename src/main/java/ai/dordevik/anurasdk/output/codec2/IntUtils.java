/*
 * Integer helpers: wrapping int arrays as list views, converting number collections back to int[],
 * parsing decimal text to Integer without throwing, and narrowing long to int. Narrowing either
 * throws on overflow or clamps to the int range.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ai.dordevik.anurasdk.output.primitives.DigitTable;
import ai.dordevik.anurasdk.output.primitives.IntArrayView;

public abstract class IntUtils {
    public static List asList(int... numbers) {
        // A call with no arguments gets the shared empty list instead of a new view.
        return numbers.length == 0
                ? (List) Collections.EMPTY_LIST
                : new IntArrayView(numbers, 0, numbers.length);
    }

    public static int[] toIntArray(Collection collection) {
        // For a view, the ints are copied straight from its backing array, so no element is
        // unboxed.
        if (collection instanceof IntArrayView) {
            IntArrayView v = (IntArrayView) collection;
            return Arrays.copyOfRange(v.array, v.offset, v.length);
        }

        Object[] boxedArray = collection.toArray();
        int len = boxedArray.length;
        int[] array = new int[len];
        for (int i = 0; i < len; i++) {
            // A null element throws NullPointerException and a non-Number element throws
            // ClassCastException; a Long is narrowed by intValue.
            array[i] = ((Number) Objects.requireNonNull(boxedArray[i])).intValue();
        }
        return array;
    }

    public static Integer tryParse(String string) {
        Objects.requireNonNull(string);
        Long parsed = tryParseLong(string);
        // The value must fit in an int: "3000000000" parses as a long, but its intValue is
        // -1294967296, which differs, so null is returned.
        if (parsed != null && parsed.longValue() == parsed.intValue()) {
            return parsed.intValue();
        }
        return null;
    }

    // Parses a decimal long with an optional leading '-', or returns null if it is malformed or out of range.
    // Accumulates negatively so that Long.MIN_VALUE can be parsed.
    private static Long tryParseLong(String string) {
        if (string.isEmpty()) {
            return null;
        }
        boolean negative = string.charAt(0) == '-';
        int index = negative ? 1 : 0;
        // A lone "-" has no digits and is rejected here.
        if (index == string.length()) {
            return null;
        }
        int digit = digitOf(string.charAt(index++));
        if (digit < 0 || digit >= 10) {
            return null;
        }
        long accum = -digit;
        long cap = Long.MIN_VALUE / 10;
        while (index < string.length()) {
            digit = digitOf(string.charAt(index++));
            // Once accum is below MIN_VALUE / 10, multiplying by 10 would overflow, so the input
            // is too long.
            if (digit < 0 || digit >= 10 || accum < cap) {
                return null;
            }
            accum *= 10;
            // Rejects a last digit that would push accum below Long.MIN_VALUE, e.g.
            // "-9223372036854775809".
            if (accum < Long.MIN_VALUE + digit) {
                return null;
            }
            accum -= digit;
        }
        if (negative) {
            return accum;
        }
        // "9223372036854775808" ends at Long.MIN_VALUE, which has no positive counterpart, so it
        // is rejected.
        if (accum == Long.MIN_VALUE) {
            return null;
        }
        return -accum;
    }

    // Digit value of an ASCII character, or -1 for any other character
    private static int digitOf(char c) {
        return c < '\u0080' ? DigitTable.digits[c] : -1;
    }

    public static int checkedCast(long value) {
        int result = (int) value;
        // For example, 2147483648 casts to -2147483648, which differs from the input, so the call
        // throws.
        if (result != value) {
            throw new IllegalArgumentException(StringFormat.format("Out of range: %s", value));
        }
        return result;
    }

    /**
     * Out-of-range values are clamped instead of throwing: 5000000000 gives Integer.MAX_VALUE.
     */
    public static int saturatedCast(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }
}
