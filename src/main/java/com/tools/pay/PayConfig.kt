/*
 * Holds the payment SDK's setup values and resolves per-channel polling settings from
 * platformPollConfigs, falling back to built-in defaults when no entry matches.
 */
package com.tools.pay

data class PayConfig(
    val logEnable: Boolean = false,
    val environment: Env? = Production,
    val baseUrl: String? = null,
    val uiBridge: UIBridge? = null,
    val pushConfig: PushConfig? = null,
    val deviceToken: String? = null,
    val appVersionName: String? = null,
    /**
     * OAID 设备唯一标识码
     */
    val oaid: String? = null,
    /**
     * 业务用户 ID
     */
    val businessUserId: String? = null,
    val platformPollConfigs: List<PlatformPollConfig> = listOf()
) {

    /**
     * Uses the last entry whose payChannel equals channel, so a later duplicate overrides an
     * earlier one; without a non-null payPollConfig, channels 24 and 26 get PollConfig(10) and any
     * other, such as 5, gets PollConfig(5).
     */
    fun payPollConfig(channel: Int): PollConfig {
        val pollConfig = platformPollConfigs.findLast { it.payChannel == channel }?.payPollConfig
        if (pollConfig != null) {
            return pollConfig
        }
        val defaultInterval = when (channel) {
            24, 26 -> {
                10
            }

            else -> {
                5
            }
        }
        return PollConfig(defaultInterval)
    }

    /**
     * Uses the same last-match lookup as payPollConfig, but the fallback is PollConfig with its
     * own defaults for every channel.
     */
    fun signPollConfig(channel: Int): PollConfig {
        val pollConfig = platformPollConfigs.findLast { it.payChannel == channel }?.signPollConfig
        if (pollConfig != null) {
            return pollConfig
        }
        return PollConfig()
    }
}
