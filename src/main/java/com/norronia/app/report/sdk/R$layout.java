/*
 * Holds the layout resource IDs that the two activities pass to setContentView.
 */
package com.norronia.app.report.sdk;

public final class R$layout {
    public static int fun_report_app_status_activity = 2131558643;
    public static int fun_report_app_upgrade_activity = 2131558644;

    private R$layout() {
    }
}
