/*
 * Declares an empty interface with no methods, usable as a type tag.
 */
package ai.dordevik.anurasdk.output.marker;

public interface Marker {
}
