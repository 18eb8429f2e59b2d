/*
 * Wraps one of three SerializerOwner computations as a Function0 so it can be evaluated later.
 * Kind 0 computes child serializers and 1 type parameter descriptors, and any other kind computes
 * the hash code, each on the stored receiver.
 */
package ai.dordevik.anurasdk.output.pulseview;

import kotlin.jvm.functions.Function0;

public final class ProviderInvoker implements Function0 {
    public final int kind;
    public final SerializerOwner receiver;

    public ProviderInvoker(SerializerOwner serializerOwner, int i) {
        this.kind = i;
        this.receiver = serializerOwner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SerializerOwner.computeChildSerializers(this.receiver);
            case 1:
                return SerializerOwner.computeTypeParameterDescriptors(this.receiver);
            default:
                return SerializerOwner.computeHashCode(this.receiver);
        }
    }
}
