/*
 * Supplies converters only for java.util.Optional types and returns null for any other type. For
 * an Optional, it looks up the converter for the type argument with the same annotations and wraps
 * it in a DelegatingConverter built with 12.
 */
package ai.dordevik.anurasdk.output.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import ai.dordevik.anurasdk.output.delegate.DelegatingConverter;

public final class OptionalConverterFactory extends ConverterFactory {
    public static final OptionalConverterFactory INSTANCE = new OptionalConverterFactory();

    @Override
    public final Converter b(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (ParameterHandler.f(type) != Optional.class) {
            return null;
        }
        // Wraps the converter for the Optional's type argument
        Converter delegate = retrofit.d(ParameterHandler.e(0, (ParameterizedType) type), annotations);
        return new DelegatingConverter(12, delegate);
    }
}
