/*
 * Returns true when the set holds any of 1, 18 or 26; an empty set gives false.
 */
package ai.dordevik.anurasdk.output.codec2

object ChannelUtils {
    fun containsRequiredChannel(channels: Set<Int>): Boolean {
        return channels.contains(1) ||
                channels.contains(18) ||
                channels.contains(26)
    }
}
