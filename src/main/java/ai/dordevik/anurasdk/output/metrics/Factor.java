package ai.dordevik.anurasdk.output.metrics;

import java.util.List;

/**
 * One measured health index: its value and, per kind, the icon, title, unit, reference range,
 * level, tip, cause, risk band and the colours of its bands (PulseIndexItem gives them).
 */
public abstract class Factor {
    public final float value;

    public Factor(float value) {
        this.value = value;
    }

    public abstract int getIconResId();
    public abstract int getTitleResId();
    public abstract int getUnitResId();
    public abstract String getReferenceText();
    public abstract int getLevelResId();
    public abstract List<Float> getThresholds();
    public abstract boolean isInverted();
    public abstract int getTipResId();
    public abstract int getCauseResId();
    public abstract RiskCategory getRiskLevel();
    public abstract List<Integer> getColors();

    /** Risks are fractions, shown as a whole percent, truncated: 0.876 shows "87". */
    public String getValueText() {
        return String.valueOf((int) (value * 100));
    }
}
