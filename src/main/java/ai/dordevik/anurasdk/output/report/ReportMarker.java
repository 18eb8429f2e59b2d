/*
 * Marker interface that declares no members.
 */
package ai.dordevik.anurasdk.output.report;

public interface ReportMarker {
}
