/*
 * Holds integer resource ids for named colors, one public static field each, assigned by the
 * static block when the class is first initialized. A caller passes an id to the resource APIs to
 * get the actual color; MeasurementView takes its colors from MeasurementUIConfiguration instead
 * of reading these fields.
 */
package ai.dordevik.anurasdk;

public final class R$color {
    public static int black;
    public static int black_40;
    public static int black_54;
    public static int black_87;
    public static int colorAccent;
    public static int colorPrimary;
    public static int colorPrimaryDark;
    public static int colorTransperent;
    public static int darker_gray;
    public static int green;
    public static int grey;
    public static int history_blue_color;
    public static int history_divide;
    public static int history_list_text_color;
    public static int history_text_normal;
    public static int history_text_selected;
    public static int light_grey;
    public static int light_grey2;
    public static int nuraBlue;
    public static int nuraHeart;
    public static int nuraStar;
    public static int nura_dark;
    public static int red;
    public static int white;
    public static int yellow;

    /**
     * Private so the class can't be instantiated; only its static fields are used.
     */
    private R$color() {
    }

    static {
        // These are ids, not color values, so passing one straight to a setter such as
        // setTextColor would treat the id itself as a color.
        black = 2131100012;
        black_40 = 2131100016;
        black_54 = 2131100018;
        black_87 = 2131100022;
        colorAccent = 2131100037;
        colorPrimary = 2131100038;
        colorPrimaryDark = 2131100039;
        colorTransperent = 2131100040;
        darker_gray = 2131100141;
        green = 2131100201;
        grey = 2131100202;
        history_blue_color = 2131100205;
        history_divide = 2131100206;
        history_list_text_color = 2131100207;
        history_text_normal = 2131100208;
        history_text_selected = 2131100209;
        light_grey = 2131100210;
        light_grey2 = 2131100211;
        nuraBlue = 2131100842;
        nuraHeart = 2131100843;
        nuraStar = 2131100844;
        nura_dark = 2131100845;
        red = 2131100876;
        white = 2131100903;
        yellow = 2131100906;
    }
}
