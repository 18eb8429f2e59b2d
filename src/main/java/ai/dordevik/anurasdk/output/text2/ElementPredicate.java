/*
 * Declares a single boolean test on an arbitrary object, implemented by the character matchers and
 * AndPredicate.
 */
package ai.dordevik.anurasdk.output.text2;

public interface ElementPredicate
{
    boolean apply( Object arg );
}
