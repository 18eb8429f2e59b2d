/*
 * Runtime-retained marker annotation with no members; only its presence on an element matters.
 */
package ai.dordevik.anurasdk.output.pulseview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PluginMarker {
}
