/*
 * Holds a reply's ret code and server time as either Success with a typed result or Error;
 * isSuccessful checks only whether ret equals 200.
 */
package com.velsaren.monitor.request

import androidx.annotation.Keep

/**
 * 业务数据
 */
@Keep
sealed class BusinessResult<out T>(
    val ret: Int,
    val serverTime: Long
) {
    // 是否成功的判断
    val isSuccessful: Boolean
        get() = ret == 200

    @Keep
    class Success<out T>(ret: Int,
                         val result: T,
                         serverTime: Long
    ): BusinessResult<T>(ret, serverTime)

    @Keep
    class Error(ret: Int, serverTime: Long
    ) : BusinessResult<Nothing>(ret, serverTime)

}
