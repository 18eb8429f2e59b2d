/*
 * Protobuf-lite enum of four signal kinds, each with an explicit wire number.
 */
package ai.dordevik.anurasdk.output.codec2;

import com.google.protobuf.Internal;

public enum SignalType implements Internal.EnumLite {
    TYPE_UNKNOWN(0),
    TYPE_THIN(1),
    TYPE_THICK(2),
    TYPE_GMV(3);

    private final int number;

    SignalType(int number) {
        this.number = number;
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        // The number comes from the constructor, not ordinal(), so reordering the constants keeps
        // their wire values.
        return this.number;
    }
}
