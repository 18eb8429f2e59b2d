/*
 * Holds integer ids for drawable resources, set by the static block on first use of the class. The
 * star and heart images that MeasurementView shows come from MeasurementUIConfiguration, not from
 * these fields.
 */
package ai.dordevik.anurasdk;

public final class R$drawable {
    public static int heart;
    public static int ic_error;
    public static int ic_heart_nura;
    public static int ic_star_border_black_24dp;
    public static int ic_star_green_24dp;
    public static int ic_star_half_black_24dp;
    public static int ic_star_red_24dp;
    public static int ic_star_yellow_24dp;
    public static int nura_icon;

    private R$drawable() {
    }

    static {
        heart = 2131231506;
        ic_error = 2131231525;
        ic_heart_nura = 2131231538;
        ic_star_border_black_24dp = 2131231568;
        ic_star_green_24dp = 2131231569;
        ic_star_half_black_24dp = 2131231570;
        ic_star_red_24dp = 2131231571;
        ic_star_yellow_24dp = 2131231572;
        nura_icon = 2131231677;
    }
}
