/*
 * Enum of two currency codes, Chinese yuan and US dollar.
 */
package ai.dordevik.anurasdk.output.report;

public enum Currency {
    CNY, USD;

    private Currency() {
    }
}
