/*
 * Runtime-retained annotation carrying a single boolean encoded flag that defaults to false.
 */
package ai.dordevik.anurasdk.output.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface EncodedFlag {
    public boolean encoded() default false;
}
