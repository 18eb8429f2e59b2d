/*
 * Defers descriptor building behind a Function1 that takes an ActionRecord. Kind 0 passes the two
 * stored serializers to PairSerializerFactory.buildDescriptor, and any other kind passes them to
 * SerializerFieldBuilder.buildDescriptor. The argument is cast to ActionRecord, so passing any
 * other non-null type fails when invoke runs.
 */
package ai.dordevik.anurasdk.output.pulseview;

import ai.dordevik.anurasdk.output.descriptors.ActionRecord;
import ai.dordevik.anurasdk.output.serialization.KSerializer;

import kotlin.jvm.functions.Function1;

public final class SerializerFactoryLambda implements Function1 {
    public final int kind;
    public final KSerializer first;
    public final KSerializer second;

    public SerializerFactoryLambda(KSerializer kSerializer, KSerializer kSerializer2, int i) {
        this.kind = i;
        this.first = kSerializer;
        this.second = kSerializer2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return PairSerializerFactory.buildDescriptor(this.first, this.second, (ActionRecord) obj);
            default:
                return SerializerFieldBuilder.buildDescriptor(this.first, this.second, (ActionRecord) obj);
        }
    }
}
