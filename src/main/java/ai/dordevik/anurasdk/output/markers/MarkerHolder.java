/*
 * Keeps one shared Marker instance in a static final field.
 */
package ai.dordevik.anurasdk.output.markers;

public final class MarkerHolder {

    public static final Marker marker = new Marker();
}
