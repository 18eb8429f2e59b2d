/*
 * Interface declaring no methods; it serves only as a type.
 */
package ai.dordevik.anurasdk.output.pay;

public interface StateCallback {
}
