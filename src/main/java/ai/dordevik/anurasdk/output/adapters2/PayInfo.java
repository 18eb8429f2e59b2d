/*
 * Mutable holder for a trade number and a subject, both starting as empty strings.
 */
package ai.dordevik.anurasdk.output.adapters2;

public final class PayInfo {
    public String tradeNo = "";
    public String subject = "";
}
