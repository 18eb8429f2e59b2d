/*
 * Formats a Float with at most one fractional digit, e.g. 2.0 gives "2".
 */
package ai.dordevik.anurasdk.output.codec2;

import java.text.DecimalFormat;

public abstract class FloatFormat {
    public static String formatOneDecimal(Float value) {
        return new DecimalFormat("#.#").format(value);
    }
}
