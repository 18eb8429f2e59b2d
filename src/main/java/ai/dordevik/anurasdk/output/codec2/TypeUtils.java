/*
 * Reflection helpers: one tests for primitives, String and the boxed wrapper types, the other
 * reduces a Type to its raw Class.
 */
package ai.dordevik.anurasdk.output.codec2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeUtils {
    public static boolean isPrimitiveOrBoxed(Class<?> cls) {
        if (cls.isPrimitive() || cls.equals(String.class) || cls.equals(Integer.class) || cls.equals(Long.class) || cls.equals(Double.class) || cls.equals(Float.class) || cls.equals(Boolean.class) || cls.equals(Short.class) || cls.equals(Character.class) || cls.equals(Byte.class)) {
            return true;
        }
        // Void.class is accepted too; void.class already passes isPrimitive.
        return cls.equals(Void.class);
    }

    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        // List<String> yields List.class; any other kind of Type, such as a type variable or
        // wildcard, throws IllegalArgumentException.
        if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        }
        throw new IllegalArgumentException("TODO");
    }
}
