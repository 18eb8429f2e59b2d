/*
 * Runtime-retained annotation carrying one encoding string that defaults to "binary".
 */
package ai.dordevik.anurasdk.output.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface Encoding {
    public String encoding() default "binary";
}
