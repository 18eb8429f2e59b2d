/*
 * Wraps a single serializer in a holder whose field is final; @JvmField exposes it as a public
 * field with no getter.
 */
package ai.dordevik.anurasdk.output.pulseview;

import ai.dordevik.anurasdk.output.serialization.KSerializer;

import kotlin.jvm.JvmField;

public final class SerializerHolder {

    @JvmField
    public final KSerializer serializer;

    public SerializerHolder(KSerializer kSerializer) {
        this.serializer = kSerializer;
    }
}
