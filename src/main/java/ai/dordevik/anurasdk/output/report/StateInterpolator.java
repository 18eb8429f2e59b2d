/*
 * Adapts an expression string to the constraint layout Interpolator interface by passing it and
 * each progress value to Transition.d and returning that result.
 */
package ai.dordevik.anurasdk.output.report;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

public final class StateInterpolator implements Interpolator {

    public final String mExp;

    public StateInterpolator(String exp) {
        this.mExp = exp;
    }

    @Override
    public float getInterpolation(float t) {
        return Transition.d(mExp, t);
    }
}
