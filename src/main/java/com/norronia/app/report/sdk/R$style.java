/*
 * Holds the resource ID of a single dialog theme style.
 */
package com.norronia.app.report.sdk;

public final class R$style {
    public static int Theme_Dialog = 2132083321;

    private R$style() {
    }
}
