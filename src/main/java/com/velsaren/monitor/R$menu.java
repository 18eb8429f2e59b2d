/*
 * Holds the int ID of the single menu resource for lookup by ID.
 */
package com.velsaren.monitor;

public final class R$menu {

    public static int aijkjcy_bottom_nav_menu = 0x7f0f0000;

    private R$menu() {
    }
}
