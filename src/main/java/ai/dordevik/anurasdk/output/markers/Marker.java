/*
 * Declares an empty final class whose instances carry no state.
 */
package ai.dordevik.anurasdk.output.markers;

public final class Marker {
}
