/*
 * Defers an element decode behind a Function0. Kind 0 calls
 * SerializerFactory.decodeSerializableElementValue, and any other kind calls the nullable variant,
 * each passing the stored factory, strategy and receiver. The kind is fixed at construction, so
 * one instance performs the same decode each time invoke runs.
 */
package ai.dordevik.anurasdk.output.pulseview;

import ai.dordevik.anurasdk.output.serialization.DeserializationStrategy;

import kotlin.jvm.functions.Function0;

public final class SerializerLookup implements Function0 {
    public final int kind;
    public final DeserializationStrategy strategy;
    public final SerializerFactory factory;
    public final Object receiver;

    public SerializerLookup(SerializerFactory serializerFactory, DeserializationStrategy deserializationStrategy, Object obj, int i) {
        this.kind = i;
        this.factory = serializerFactory;
        this.strategy = deserializationStrategy;
        this.receiver = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SerializerFactory.decodeSerializableElementValue(this.factory, this.strategy, this.receiver);
            default:
                return SerializerFactory.decodeNullableSerializableElementValue(this.factory, this.strategy, this.receiver);
        }
    }
}
