/*
 * Holds the resource ID of one XML resource, the provider paths file.
 */
package com.norronia.app.report.sdk;

public final class R$xml {
    public static int xuanhu_provider_paths = 2132213764;

    private R$xml() {
    }
}
