/*
 * Holds integer resource IDs for the upgrade screen's background, button, close and title
 * drawables.
 */
package com.norronia.app.report.sdk;

public final class R$drawable {
    public static int app_upgrade_background = 2131231334;
    public static int app_upgrade_button = 2131231335;
    public static int app_upgrade_close = 2131231336;
    public static int app_upgrade_title_background = 2131231337;

    private R$drawable() {
    }
}
