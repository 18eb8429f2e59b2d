/*
 * Builds body converters from one shared Gson instance. Each call wraps the requested type in a
 * TypeToken, has Gson return a TypeAdapter for it, and pairs that adapter with Gson in a new
 * converter: a DynamicAdapter for responses and a GsonRequestBodyConverter for requests.
 */
package ai.dordevik.anurasdk.output.converter2;

import ai.dordevik.anurasdk.output.adapters2.DynamicAdapter;
import ai.dordevik.anurasdk.output.converter.Converter;
import ai.dordevik.anurasdk.output.converter.ConverterFactory;
import ai.dordevik.anurasdk.output.converter.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/** Converter factory that creates Gson-backed body converters. */
public final class GsonConverterFactory extends ConverterFactory {
    public final Gson gson;
    public GsonConverterFactory(Gson gson) { this.gson = gson; }
    /**
     * A fresh adapter lookup and converter are made on every call; nothing is cached in this
     * factory.
     */
    @Override public final Converter responseBodyConverter(Type type) { TypeToken<?> typeToken = TypeToken.get(type); Gson gson2 = this.gson; TypeAdapter adapter = gson2.d(typeToken); return new DynamicAdapter(gson2, adapter); }
    /**
     * The annotations and Retrofit arguments are ignored, so only the type decides which adapter
     * is used.
     */
    @Override public final Converter requestBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) { TypeToken<?> typeToken = TypeToken.get(type); Gson gson2 = this.gson; TypeAdapter adapter = gson2.d(typeToken); return new GsonRequestBodyConverter(gson2, adapter); }
}
