/*
 * Produces the pieces of the input between matches of one character. Each piece is computed lazily
 * in hasNext and handed out by next. state records whether a piece is waiting, must be computed,
 * the input is used up, or an earlier computation threw. searchPosition is where the next scan
 * starts and becomes -1 once the last piece is cut. limit counts how many pieces may still end at
 * a separator. Adjacent and trailing separators yield empty pieces: "a,,b" gives a, empty, b, and
 * an empty input yields one empty piece.
 */
package ai.dordevik.anurasdk.output.text2;

import ai.dordevik.anurasdk.output.codec2.Preconditions2;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplittingIterator
            implements Iterator
{
    public final CharSequence input;
    public final SingleCharMatcher matcher;
    /**
     * Starts at 0 by default, so the first scan begins at the start of the input.
     */
    public int searchPosition;
    public final Trimmer trimmer;
    public int limit;
    /**
     * NOT_READY makes the first hasNext compute a piece.
     */
    public IteratorState state = IteratorState.NOT_READY;
    public String nextValue;

    public SplittingIterator( Splitter splitter, CharSequence input, SingleCharMatcher matcher)
    {
        this.trimmer = splitter.trimmer;
        this.limit = splitter.limit;
        this.input = input;
        this.matcher = matcher;
    }

    @Override
    public final boolean hasNext()
    {
        Preconditions2.checkState(state != IteratorState.FAILED );

        // A piece already waiting, or a finished input, is answered without scanning again.
        switch (state) {
            case DONE:
                return false;
            case READY:
                return true;
            default:
        }

        // Set before the scan, so if anything below throws, the state stays FAILED and the check
        // at the top of hasNext sees it on later calls.
        state = IteratorState.FAILED;

        int start = searchPosition;
        String next;
        while (true) {
            if ( searchPosition == -1) {
                state = IteratorState.DONE;
                next = null;
                break;
            }

            // Find the next separator at or after the search position.
            int end = searchPosition;
            int length = input.length();
            // searchPosition is at most length here, because it is set to end + 1 only for a
            // separator found below length.
            Preconditions2.checkPositionIndex( end, length );
            while (true) {
                if ( end >= length) {
                    // -1 marks that no separator remains from this position on.
                    end = -1;
                    break;
                }
                if ( matcher.matches( input.charAt( end ))) {
                    break;
                }
                end++;
            }
            if ( end == -1) {
                // The last piece runs to the end of the input, and -1 makes the next hasNext
                // report DONE. For "a,b" this cuts b from 2 to 3 after a was cut from 0 to 1.
                end = input.length();
                searchPosition = -1;
            } else {
                searchPosition = end + 1;
            }
            int separatorStart = end;
            if ( searchPosition == start) {
                // Skip an empty piece so the search always moves forward.
                searchPosition++;
                if ( searchPosition > input.length()) {
                    searchPosition = -1;
                }
                continue;
            }

            // The trimmer removes nothing; only the edge characters are read.
            if ( start < separatorStart) {
                input.charAt( start );
                trimmer.getClass();
            }
            if ( separatorStart > start) {
                input.charAt( separatorStart - 1 );
                trimmer.getClass();
            }

            if ( limit == 1) {
                // The limit has been reached, return the portion of input remaining.
                separatorStart = input.length();
                searchPosition = -1;
                if ( separatorStart > start) {
                    input.charAt( separatorStart - 1 );
                    trimmer.getClass();
                }
            } else {
                // Each piece cut at a separator uses up one unit, e.g. with limit 2, "a,b,c" gives
                // a and then b,c.
                limit--;
            }

            next = input.subSequence( start, separatorStart).toString();
            break;
        }
        nextValue = next;
        // Only the end-of-input branch sets DONE, so any piece found leaves the iterator READY
        // with nextValue holding it.
        if ( state != IteratorState.DONE) {
            state = IteratorState.READY;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object next()
    {
        // hasNext computes the piece when none is waiting, so next works without a prior hasNext
        // call.
        if ( !hasNext()) {
            throw new NoSuchElementException();
        }
        // Reset so the following hasNext scans for a new piece instead of returning this one
        // again.
        state = IteratorState.NOT_READY;
        String result = nextValue;
        // Clears the field so the iterator no longer refers to a string already handed out.
        nextValue = null;
        return result;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
