/*
 * Interface with no methods, so implementing it requires nothing.
 */
package ai.dordevik.anurasdk.output.pay;

public interface PayResultCallback {
}
