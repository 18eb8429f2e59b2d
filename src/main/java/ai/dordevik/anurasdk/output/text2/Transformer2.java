/*
 * Declares a one-argument mapping from object to object, and redeclares equals from Object.
 */
package ai.dordevik.anurasdk.output.text2;

public interface Transformer2 {

    Object apply( Object arg );

    @Override
    boolean equals( Object elem);
}
