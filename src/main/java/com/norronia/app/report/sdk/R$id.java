/*
 * Holds resource IDs for the views that the status and upgrade activities look up with
 * findViewById.
 */
package com.norronia.app.report.sdk;

public final class R$id {
    public static int app_content = 2131361946;
    public static int app_icon = 2131361947;
    public static int app_version = 2131361949;
    public static int close = 2131362148;
    public static int content = 2131362166;
    public static int ok = 2131363033;
    public static int upgrade = 2131363790;

    private R$id() {
    }
}
