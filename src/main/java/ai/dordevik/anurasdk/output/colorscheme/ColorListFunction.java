/*
 * Maps a fixed integer chosen at construction to one of eight static MaterialDynamicColors calls,
 * so a single Function class can stand for several scheme-to-color lookups. For ids 0 through 7,
 * apply must receive a DynamicScheme. Any other id casts the input to String and returns a new
 * empty ArrayList.
 */
package ai.dordevik.anurasdk.output.colorscheme;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.ArrayList;
import java.util.function.Function;

public final class ColorListFunction implements Function {
    /**
     * Selector fixed at construction; it picks the branch in apply for every call on this
     * instance.
     */
    public final int mId;

    public ColorListFunction(int index) {
        this.mId = index;
    }

    @Override
    public final Object apply(Object o) {
        int id = this.mId;
        switch (id) {
            case 0:
                return MaterialDynamicColors.t1((DynamicScheme) o);
            case 1:
                return MaterialDynamicColors.y0((DynamicScheme) o);
            case 2:
                return MaterialDynamicColors.h0((DynamicScheme) o);
            case 3:
                return MaterialDynamicColors.q((DynamicScheme) o);
            case 4:
                return MaterialDynamicColors.i1((DynamicScheme) o);
            case 5:
                return MaterialDynamicColors.O1((DynamicScheme) o);
            case 6:
                return MaterialDynamicColors.F1((DynamicScheme) o);
            case 7:
                return MaterialDynamicColors.q0((DynamicScheme) o);
            default:
                {
                    // For out-of-range ids the argument must be a String or the cast throws
                    // ClassCastException; the string itself is never read.
                    String value = (String) o;
                    return new ArrayList<>();
                }
        }
    }
}
