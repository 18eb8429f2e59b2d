/*
 * Holds string resource IDs for the titles, button labels and view descriptions of the status and
 * upgrade screens. The activities in this document read none of them directly.
 */
package com.norronia.app.report.sdk;

public final class R$string {
    public static int app_status_button = 2132018229;
    public static int app_status_title = 2132018230;
    public static int app_upgrade_activity = 2132018231;
    public static int app_upgrade_title = 2132018232;
    public static int app_upgrader_button = 2132018233;
    public static int app_upgrader_close_description = 2132018234;
    public static int app_upgrader_content_description = 2132018235;
    public static int app_upgrader_icon_description = 2132018236;
    public static int app_upgrader_version_description = 2132018237;

    private R$string() {
    }
}
