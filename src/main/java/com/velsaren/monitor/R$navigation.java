/*
 * Holds int IDs of three navigation graph resources, usable wherever a navigation graph ID is
 * accepted.
 */
package com.velsaren.monitor;

public final class R$navigation {

    public static int blood_oxygen_measure_navigation = 0x7f110000;
    public static int measure_pulse_navigation = 0x7f110001;
    public static int mobile_navigation = 0x7f110002;

    private R$navigation() {
    }
}
