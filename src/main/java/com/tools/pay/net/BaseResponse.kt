package com.tools.pay.net

import ai.dordevik.anurasdk.output.B9.b
import com.tools.pay.ApiResult

class BaseResponse<T> : ApiResult() {
    @b("result")
    var result: T? = null

    val serverTime: Long?
        get() = message?.serverTime

    val isSuccess: Boolean
        get() = message?.isSuccess ?: false
}
