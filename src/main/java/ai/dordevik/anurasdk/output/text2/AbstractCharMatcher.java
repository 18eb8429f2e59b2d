package ai.dordevik.anurasdk.output.text2;

// Predicate on single characters; apply unboxes a Character and tests it.
public abstract class AbstractCharMatcher
        implements ElementPredicate
{
    public abstract boolean matches( char c );

    /**
     * Non-Character input throws ClassCastException; null throws NullPointerException when
     * unboxed.
     */
    @Override
    public final boolean apply(Object input) {
        return matches((Character) input );
    }
}
