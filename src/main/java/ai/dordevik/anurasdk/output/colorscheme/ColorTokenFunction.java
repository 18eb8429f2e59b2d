/*
 * Acts as a Function that turns a DynamicScheme into one of thirty MaterialDynamicColors results,
 * picked by an index fixed at construction. The input is cast once before the switch, so a
 * non-DynamicScheme argument throws ClassCastException whatever the index is. Indexes 0 through 28
 * each map to their own static call. Every other value, including negatives and numbers above 28,
 * falls through to one shared final call.
 */
package ai.dordevik.anurasdk.output.colorscheme;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class ColorTokenFunction implements Function {
    /**
     * Chooses the branch in apply; out-of-range values are not rejected but routed to the fallback
     * call below the switch.
     */
    public final int index;

    public ColorTokenFunction(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object obj) {
        int scheme = this.index;
        
        // The cast runs before dispatch, so a wrong argument type fails even for an index that
        // would reach the fallback.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // Each case returns directly, so no case runs on into the next one.
        switch (scheme)
        {
            case 0:
                return MaterialDynamicColors.E1(dynamicScheme);

            case 1:
                return MaterialDynamicColors.B1(dynamicScheme);

            case 2:
                return MaterialDynamicColors.G0(dynamicScheme);

            case 3:
                return MaterialDynamicColors.f(dynamicScheme);

            case 4:
                return MaterialDynamicColors.N1(dynamicScheme);

            case 5:
                return MaterialDynamicColors.A0(dynamicScheme);

            case 6:
                return MaterialDynamicColors.c(dynamicScheme);

            case 7:
                return MaterialDynamicColors.w0(dynamicScheme);

            case 8:
                return MaterialDynamicColors.R(dynamicScheme);

            case 9:
                return MaterialDynamicColors.E(dynamicScheme);

            case 10:
                return MaterialDynamicColors.S0(dynamicScheme);

            case 11:
                return MaterialDynamicColors.W(dynamicScheme);

            case 12:
                return MaterialDynamicColors.Q0(dynamicScheme);

            case 13:
                return MaterialDynamicColors.g(dynamicScheme);

            case 14:
                return MaterialDynamicColors.R1(dynamicScheme);

            case 15:
                return MaterialDynamicColors.I1(dynamicScheme);

            case 16:
                return MaterialDynamicColors.V0(dynamicScheme);

            case 17:
                return MaterialDynamicColors.v1(dynamicScheme);

            case 18:
                return MaterialDynamicColors.P(dynamicScheme);

            case 19:
                return MaterialDynamicColors.K(dynamicScheme);

            case 20:
                return MaterialDynamicColors.m0(dynamicScheme);

            case 21:
                return MaterialDynamicColors.S(dynamicScheme);

            case 22:
                return MaterialDynamicColors.U(dynamicScheme);

            case 23:
                return MaterialDynamicColors.K1(dynamicScheme);

            case 24:
                return MaterialDynamicColors.o(dynamicScheme);

            case 25:
                return MaterialDynamicColors.D1(dynamicScheme);

            case 26:
                return MaterialDynamicColors.f0(dynamicScheme);

            case 27:
                return MaterialDynamicColors.B(dynamicScheme);

            case 28:
                return MaterialDynamicColors.C0(dynamicScheme);
        };
        
        // Reached for any index outside 0 to 28, for example 29 or -1; an unknown index raises no
        // error.
        return MaterialDynamicColors.p0(dynamicScheme);
    }
}
