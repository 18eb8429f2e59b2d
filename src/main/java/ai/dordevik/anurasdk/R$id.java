/*
 * Holds the integer view ids that MeasurementView.init passes to findViewById after inflating
 * measurement_view; every field except measurement_layout is looked up there. Values are set by
 * the static block on first use of the class.
 */
package ai.dordevik.anurasdk;

public final class R$id {
    public static int container_optical_quality_meter;
    public static int heart_rate_container;
    public static int image_nura_icon;
    public static int image_star_1;
    public static int image_star_2;
    public static int image_star_3;
    public static int image_star_4;
    public static int image_star_5;
    public static int label_countdown;
    public static int label_heart_rate;
    public static int label_measurement_prompt;
    public static int label_whitelabel;
    public static int list_optical_quality_meter;
    public static int measurement_layout;
    public static int measurement_opengl_view;
    public static int measurement_ui_view;

    private R$id() {
    }

    static {
        // Each id must match a view in the inflated layout, or findViewById returns null and the
        // matching MeasurementView field stays null, failing at its first use.
        container_optical_quality_meter = 2131362165;
        heart_rate_container = 2131362532;
        image_nura_icon = 2131362625;
        image_star_1 = 2131362626;
        image_star_2 = 2131362627;
        image_star_3 = 2131362628;
        image_star_4 = 2131362629;
        image_star_5 = 2131362630;
        label_countdown = 2131362750;
        label_heart_rate = 2131362751;
        label_measurement_prompt = 2131362752;
        label_whitelabel = 2131362753;
        list_optical_quality_meter = 2131362773;
        measurement_layout = 2131362879;
        measurement_opengl_view = 2131362880;
        measurement_ui_view = 2131362881;
    }
}
