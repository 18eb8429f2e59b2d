/*
 * Concatenates the string forms of items with a fixed separator between them. join makes an empty
 * builder and an iterator over the list and hands both to appendTo. appendTo writes the first
 * part, then for each further part the separator followed by that part. With separator ", " the
 * list a, b, c becomes "a, b, c".
 */
package ai.dordevik.anurasdk.output.text2;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class Joiner
{
    public final String separator;

    public Joiner( String separator )
    {
        // Calling getClass makes a null separator throw NullPointerException when the Joiner is
        // built, not later.
        separator.getClass();
        this.separator = separator;
    }

    // Appends the parts to the builder with the separator between them.
    public final void appendTo( StringBuilder builder, Iterator parts )
    {
        try {
            // An empty iterator leaves the builder untouched, so join of an empty list returns an
            // empty string.
            if (parts.hasNext()) {
                Object part = parts.next();
                // A null part throws NullPointerException, and the parts written before it stay in
                // the builder.
                Objects.requireNonNull(part);
                ((Appendable) builder).append(part instanceof CharSequence ? (CharSequence) part : part.toString());
                while (parts.hasNext()) {
                    ((Appendable) builder).append(separator);
                    part = parts.next();
                    Objects.requireNonNull(part);
                    ((Appendable) builder)
                            .append(part instanceof CharSequence ? (CharSequence) part : part.toString());
                }
            }
        } catch (IOException ex) {
            throw new AssertionError(ex); // StringBuilder doesn't hit IOException
        }
    }

    /**
     * Builds a new StringBuilder per call, so one Joiner can be used by several callers.
     */
    public final String join( List tokens )
    {
        Iterator parts = tokens.iterator();
        StringBuilder builder = new StringBuilder();
        appendTo( builder, parts );
        return builder.toString();
    }
}
