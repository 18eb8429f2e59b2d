/*
 * Holds int IDs of four XML resources, readable at runtime by ID through Resources.getXml.
 */
package com.velsaren.monitor;

public final class R$xml {

    public static int aijkjcy_backup_rules = 0x7f170000;
    public static int aijkjcy_data_extraction_rules = 0x7f170001;
    public static int aijkjcy_file_paths = 0x7f170002;
    public static int network_security_config = 0x7f170003;

    private R$xml() {
    }
}
