/*
 * Caches an IP blacklist verdict from the strategy request, exposes stored pay preferences, and
 * parses timestamps. checkIp runs the query on PayUserManager's coroutine scope and reports
 * through a callback, while checkIpSync suspends instead. Both share isIpBlack, where null means
 * not yet checked, timed out, or no answer.
 */
package com.tools.pay.utils

import com.tools.pay.PayPrefs
import com.tools.pay.PayUserManager
import com.tools.pay.net.Request
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object PayTool {

    // 去掉时区偏移中的冒号：+08:00 -> +0800
    private val OFFSET_COLON_REGEX = Regex("([+-]\\d{2}):(\\d{2})$")

    /**
     * IP 黑名单检查结果，尚未检查时为 null
     */
    var isIpBlack: Boolean? = null
        private set

    fun checkIp(
        force: Boolean = false,
        timeout: Long = 1500,
        callback: ((Boolean?) -> Unit)? = null
    ) {
        // The query runs only when forced or when no result is cached; a cached result reaches the
        // callback right away on the caller's thread.
        if (force || isIpBlack == null) {
            PayUserManager.coroutineScope.launch {
                // A timeout yields null, which clears the cache, so the next non-forced call
                // queries again.
                isIpBlack = withTimeoutOrNull(timeMillis = timeout) {
                    queryIpBlack()
                }
                callback?.invoke(isIpBlack)
            }
        } else {
            callback?.invoke(isIpBlack)
        }
    }

    suspend fun checkIpSync(
        force: Boolean = false,
        timeout: Long = 1500,
    ): Boolean? {
        if (force || isIpBlack == null) {
            isIpBlack = withTimeoutOrNull(timeMillis = timeout) {
                queryIpBlack()
            }
        }
        return isIpBlack
    }

    /**
     * 最近一次服务器的时间戳
     */
    fun getRecentlyServerTime(): Long {
        return PayPrefs.recentlyServerTime.let {
            // A stored time of zero or less falls back to the device clock.
            if (it > 0) it else System.currentTimeMillis()
        }
    }

    /**
     * 是否新用户
     */
    fun isNewUser(): Boolean {
        return PayPrefs.isNewUser
    }

    fun parseToEpochMillisOrNull(input: String?): Long? {
        val raw = input?.trim().orEmpty()
        if (raw.isEmpty()) return null

        // 纯数字：按毫秒时间戳处理
        raw.toLongOrNull()?.let { return it }

        // Parsing is strict, and any parse failure or exception is turned into null by
        // runCatching.
        return runCatching {
            val normalized = OFFSET_COLON_REGEX.replace(raw, "$1$2")
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
            format.isLenient = false
            format.parse(normalized)?.time
        }.getOrNull()
    }

    /**
     * true -> 风险
     */
    suspend fun queryIpBlack(): Boolean? {
        return Request.getStrategyResult()?.isBlack
    }
}
