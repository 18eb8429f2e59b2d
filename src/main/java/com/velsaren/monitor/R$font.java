/*
 * Holds int IDs of three font resources for lookup by ID.
 */
package com.velsaren.monitor;

public final class R$font {

    public static int alibaba_bold = 0x7f090000;
    public static int alibaba_normal = 0x7f090001;
    public static int app_font = 0x7f090002;

    private R$font() {
    }
}
