/*
 * Runtime-retained annotation holding one discriminator string that reflection can read.
 */
package ai.dordevik.anurasdk.output.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Discriminator {
    String discriminator();
}
