/*
 * Empty interface with no methods; implementing it adds only the type, no behavior or contract.
 */
package ai.dordevik.anurasdk.output.exception;

public interface TaskMarker {

}
