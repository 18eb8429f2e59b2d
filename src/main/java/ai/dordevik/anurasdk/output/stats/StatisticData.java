/*
 * Serializable, cloneable holder of one text field whose toString fills it in lazily. If the text
 * is blank at the first call, toString writes a fixed default line into the field with every
 * metric set to false, 0 or empty. It then wraps the stored text in a "StatisticData [" prefix and
 * "]" suffix. toString therefore changes the object's state, and calls after the first reuse the
 * cached text.
 */
package ai.dordevik.anurasdk.output.stats;

import ai.dordevik.anurasdk.output.concat.SdkUtils;

import anet.channel.util.StringUtils;

import java.io.Serializable;

public final class StatisticData implements Serializable, Cloneable {
    /**
     * The only state; toString replaces it when StringUtils.isBlank reports it blank, and keeps
     * any non-blank value set from outside as it is.
     */
    public String text;

    @Override
    public final String toString() {
        // The default line is built only when the text is blank and is stored back into the field,
        // so it is built at most once unless the text is cleared again. Its values are constants,
        // not measured numbers; for example, the line always reads
        // "isSuccess=false,host=,resultCode=0,…".
        if (StringUtils.isBlank(this.text)) {
            // The 128 passed here is only the builder's starting capacity; the builder grows past
            // it when the default line runs longer.
            this.text = new StringBuilder(128)
                    .append("isSuccess=")
                    .append("false")
                    .append(",host=")
                    .append("")
                    .append(",resultCode=")
                    .append("0")
                    .append(",connType=")
                    .append("")
                    .append(",oneWayTime_ANet=")
                    .append("0")
                    .append(",ip_port=")
                    .append("")
                    .append(",isSSL=")
                    .append("false")
                    .append(",cacheTime=")
                    .append("0")
                    .append(",processTime=")
                    .append("0")
                    .append(",sendBeforeTime=")
                    .append("0")
                    .append(",postBodyTime=")
                    .append("0")
                    .append(",firstDataTime=")
                    .append("0")
                    .append(",recDataTime=")
                    .append("0")
                    .append(",serverRT=")
                    .append("0")
                    .append(",rtt=")
                    .append("0")
                    .append(",sendSize=")
                    .append("0")
                    .append(",totalSize=")
                    .append("0")
                    .append(",dataSpeed=")
                    .append("0")
                    .append(",retryTime=")
                    .append("0")
                    .toString();
        }
        // The builder already holds the "StatisticData [" prefix, and SdkUtils.appendTwoStrings
        // receives it with the text and "]" to produce the returned string.
        return SdkUtils.appendTwoStrings(new StringBuilder("StatisticData ["), this.text, "]");
    }
}
