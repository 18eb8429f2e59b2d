/*
 * Resolves an object for a Kotlin class, given a list of type arguments.
 */
package ai.dordevik.anurasdk.output.pulseview;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

public interface SerializerProvider {
    Object get_gIAlu_s(KClass<Object> kClass, List<? extends KType> list);
}
