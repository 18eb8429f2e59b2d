/*
 * A builder that calls onChanged and then writes the first or second int into the IntPairMessage
 * held in its inherited orchestrator field.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class WireBuilder extends BuilderBase
    implements WireStateOrBuilder {

    public WireBuilder(
        MessageBase parent) {
        super(parent);
    }

    public final void setFirst(int value) {
        onChanged();
        // Throws ClassCastException if orchestrator does not hold an IntPairMessage.
        IntPairMessage.setFirstCompat((IntPairMessage) orchestrator, value);
    }

    public final void setSecond(int value) {
        onChanged();
        IntPairMessage.setSecondCompat((IntPairMessage) orchestrator, value);
    }

}
