/*
 * Runtime-retained annotation that gives an element a primary name, plus alternate names that
 * default to an empty array.
 */
package ai.dordevik.anurasdk.output.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NamedField {
    String[] alternate() default {};

    String value();
}
