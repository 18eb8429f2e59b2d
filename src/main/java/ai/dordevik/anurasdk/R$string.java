/*
 * Holds integer ids for string resources, set by the static block when the class is first
 * initialized. Most are content descriptions for the icon, the five stars, the countdown, the
 * heart-rate label, the prompt and the quality list, with one more for a blank heart rate;
 * MeasurementView's code names none of them directly.
 */
package ai.dordevik.anurasdk;

public final class R$string {
    public static int anura_icon_content_description;
    public static int blank_heart_rate;
    public static int image_star_1_content_description;
    public static int image_star_2_content_description;
    public static int image_star_3_content_description;
    public static int image_star_4_content_description;
    public static int image_star_5_content_description;
    public static int label_countdown_timer_content_description;
    public static int label_heart_rate_content_description;
    public static int label_measurement_messages_content_description;
    public static int list_optical_quality_meter_content_description;

    /**
     * Private, so no instance exists; callers read the static fields.
     */
    private R$string() {
    }

    static {
        anura_icon_content_description = 2132018227;
        blank_heart_rate = 2132018240;
        image_star_1_content_description = 2132018340;
        image_star_2_content_description = 2132018341;
        image_star_3_content_description = 2132018342;
        image_star_4_content_description = 2132018343;
        image_star_5_content_description = 2132018344;
        label_countdown_timer_content_description = 2132018346;
        label_heart_rate_content_description = 2132018347;
        label_measurement_messages_content_description = 2132018348;
        list_optical_quality_meter_content_description = 2132018349;
    }
}
