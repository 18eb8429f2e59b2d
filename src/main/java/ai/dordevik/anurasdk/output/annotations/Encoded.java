/*
 * Runtime-retained annotation whose string value must be given, plus an encoded flag defaulting
 * false.
 */
package ai.dordevik.anurasdk.output.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface Encoded {
    public boolean encoded() default false;

    public String value();
}
