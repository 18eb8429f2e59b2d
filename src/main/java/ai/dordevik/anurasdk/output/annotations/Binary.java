/*
 * Runtime-retained annotation holding two strings: an encoding defaulting to "binary" and an
 * optional value.
 */
package ai.dordevik.anurasdk.output.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface Binary {
    public String encoding() default "binary";

    public String value() default "";
}
