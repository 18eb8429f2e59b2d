/*
 * Runtime-retained annotation holding one optional string, empty when not given.
 */
package ai.dordevik.anurasdk.output.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface Named {
    public String value() default "";
}
