package ai.dordevik.anurasdk.output.codec2;

public enum SignalType implements NumberedEnum {
    TYPE_UNKNOWN(0),
    TYPE_THIN(1),
    TYPE_THICK(2),
    TYPE_GMV(3);

    private final int number;

    SignalType(int number) {
        this.number = number;
    }

    @Override // ai.dordevik.anurasdk.output.codec2.NumberedEnum
    public final int getNumber() {
        return this.number;
    }
}
