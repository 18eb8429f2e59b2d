/*
 * Holds int IDs of three launcher icon mipmap resources for lookup by ID at runtime.
 */
package com.velsaren.monitor;

public final class R$mipmap {

    public static int aijkjcy_ic_launcher = 0x7f100000;
    public static int aijkjcy_ic_launcher_foreground = 0x7f100001;
    public static int aijkjcy_ic_launcher_round = 0x7f100002;

    private R$mipmap() {
    }
}
