/*
 * Holds the id of the measurement_view layout that MeasurementView.init inflates into itself.
 */
package ai.dordevik.anurasdk;

public final class R$layout {
    public static int measurement_view;

    private R$layout() {
    }

    static {
        measurement_view = 2131558683;
    }
}
