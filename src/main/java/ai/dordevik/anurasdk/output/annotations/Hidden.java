/*
 * Runtime-retained marker annotation with no members, readable through reflection.
 */
package ai.dordevik.anurasdk.output.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface Hidden {
}
