/*
 * Holds process-wide measurement quota state in one singleton and refreshes it from three sources:
 * the package-extension JSON from PayManager, a quota request, and a report request keyed by limit
 * type and key. Both network paths write dailyMeasureMaxTimes and remainingTimes, falling back to
 * 2 and Int.MAX_VALUE on an HTTP error. Thrown failures leave the previous values in place.
 * usedTimes is filled from outside through retryWithDelay, where Int.MAX_VALUE means no value was
 * obtained.
 */
package ai.dordevik.anurasdk.output.limit

import ai.dordevik.anurasdk.output.aiscan.ProviderQuotaResult
import ai.dordevik.anurasdk.output.aiscan.quota
import ai.dordevik.anurasdk.output.aiscan.report
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.payment2.PayManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 测量次数限制管理：
 * - 试用用户（pkgExt.isTrial）：总测量次数有上限
 */
object MeasureLimitManager {
    var isGoodRatingOn : Boolean = false
    var dailyMeasureMaxTimes = 2

    // 剩余次数（仅服务端返回可用）
    var remainingTimes = 0
    var remainingLimit = Int.MAX_VALUE

    /**
     * Written only by loadLimitConfig.
     */
    private var isTrial = false
    // 试用总次数上限（0 表示不限制）
    var trialMaxTimes = 0
    /**
     * Starts at the same Int.MAX_VALUE sentinel that retryWithDelay returns when no attempt
     * succeeds.
     */
    var usedTimes = Int.MAX_VALUE

    // 重试间隔配置（毫秒）
    private val retryDelays = longArrayOf(1000, 3000, 5000)
    val retryCount = retryDelays.size

    /**
     * 带重试机制执行请求
     */
    suspend fun retryWithDelay(block: suspend () -> Int): Int {
        // Stays Int.MAX_VALUE if every attempt throws.
        var lastResult = Int.MAX_VALUE
        repeat(retryCount) { index ->
            try {
                val result = block()
                // Any non-sentinel value ends the retries at once.
                if (result != Int.MAX_VALUE) {
                    return result
                }
                lastResult = result
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Waits only between attempts, so three failures wait 1000 ms, then 3000 ms, then
            // return without a final wait.
            if (index < retryCount - 1) {
                delay(retryDelays[index])
            }
        }
        return lastResult
    }

    /**
     * 是否达到试用限制
     */
    fun isTrialLimitReached(): Boolean {
        // 仅华为渠道生效，当前渠道为 common
        if ("common" == "huawei" && isTrial && trialMaxTimes != 0 && usedTimes < trialMaxTimes) {
            return true
        }
        return false
    }

    suspend fun fetchLimitFromServer() {
        try {
            // Runs on the IO dispatcher while the caller suspends.
            val response = withContext(Dispatchers.IO) {
                quota()
            }

            when (response) {
                is HttpSuccess -> {
                    // A data value of another type throws ClassCastException, which the catch
                    // below swallows, so the fields stay as they were.
                    dailyMeasureMaxTimes = (response.data as ProviderQuotaResult).provider
                    remainingTimes = (response.data as ProviderQuotaResult).remainCount
                }

                is HttpError -> {
                    val message = response.message
                    val code = response.code
                    dailyMeasureMaxTimes = 2
                    remainingTimes = Int.MAX_VALUE
                }
            }
        } catch (e: Exception) {
        }
    }

    suspend fun loadLimitConfig() {
        // A null extension skips everything. Malformed JSON keeps the earlier values, and missing
        // keys take the defaults.
        PayManager.fetchPkgExt()?.let { ext ->
            try {
                val root = JSONObject(ext)
                isTrial = root.optBoolean("isTrial", false)
                trialMaxTimes = root.optInt("trialMaxTimes", 0)
                root.optInt("dailyMeasureMaxTimes", 2)
                isGoodRatingOn = root.optBoolean("isGoodRatingOn", false)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    suspend fun fetchMeasureLimit(
        limitType: Int,
        limitKey: String
    ) {
        try {
            // Handles the response exactly as fetchLimitFromServer does, but through report with
            // the given type and key.
            val response = withContext(Dispatchers.IO) {
                report(
                    limitType, limitKey
                )
            }
            when (response) {
                is HttpSuccess -> {
                    dailyMeasureMaxTimes = (response.data as ProviderQuotaResult).provider
                    remainingTimes = (response.data as ProviderQuotaResult).remainCount
                }

                is HttpError -> {
                    val message = response.message
                    val code = response.code
                    dailyMeasureMaxTimes = 2
                    remainingTimes = Int.MAX_VALUE
                }
            }
        } catch (e: Exception) {
        }
    }
}
