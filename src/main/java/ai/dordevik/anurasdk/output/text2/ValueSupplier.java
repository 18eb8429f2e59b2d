/*
 * Declares a no-argument source of a value, wrapped by the two memoizing suppliers.
 */
package ai.dordevik.anurasdk.output.text2;

public interface ValueSupplier
{
    Object get();
}
