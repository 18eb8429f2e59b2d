/*
 * Shares one zero-length serializer array, exposed by @JvmField as a plain static field, so
 * callers need not allocate new empty arrays.
 */
package ai.dordevik.anurasdk.output.pulseview;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

import kotlin.jvm.JvmField;

public abstract class SerializerConstants {

    @JvmField
    public static final KSerializer[] EMPTY_SERIALIZER_ARRAY = new KSerializer[0];
}
