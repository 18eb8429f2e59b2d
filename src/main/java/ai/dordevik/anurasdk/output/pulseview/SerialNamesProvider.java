/*
 * Exposes a set of serial names from whatever implements it.
 */
package ai.dordevik.anurasdk.output.pulseview;

import java.util.Set;

public interface SerialNamesProvider {
    Set<String> getSerialNames();
}
