/*
 * Adds a typed result to ApiResult; serverTime reads the inherited message and is null when that
 * message is null.
 */
package com.tools.pay.net

import com.google.gson.annotations.SerializedName
import com.tools.pay.ApiResult

class BaseResponse<T> : ApiResult() {
    @SerializedName("result")
    var result: T? = null

    val serverTime: Long?
        get() = message?.serverTime
}
