/*
 * Tests characters for equality with one stored char. toString prints that char as a hex escape,
 * so non-printing characters stay readable.
 */
package ai.dordevik.anurasdk.output.text2;

// Matches exactly one given character.
public final class SingleCharMatcher
        extends AbstractCharMatcher
{
    public final char character;

    public SingleCharMatcher(char match)
    {
        this.character = match;
    }

    @Override
    public final boolean matches( char c )
    {
        return c == character;
    }

    @Override
    public final String toString()
    {
        // Writes the character as a four-digit hex escape.
        StringBuilder sb =
                new StringBuilder("CharMatcher.is('")
                        .append("\\u");
        char[] result = new char[4];
        for ( int i = 3, c = character; i >= 0; i--, c >>= 4 ) {
            result[i] = "0123456789ABCDEF".charAt( c & 0xF );
        }
        sb.append(String.copyValueOf( result));
        return sb.append("')").toString();
    }

}
