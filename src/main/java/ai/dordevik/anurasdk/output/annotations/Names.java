/*
 * Runtime-retained annotation whose string array must be given at each use.
 */
package ai.dordevik.anurasdk.output.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface Names {
    public String[] value();
}
