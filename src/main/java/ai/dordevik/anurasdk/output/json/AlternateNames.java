/*
 * Runtime-retained annotation carrying an array of extra names that reflection can read.
 */
package ai.dordevik.anurasdk.output.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AlternateNames {
    String[] names();
}
