package com.velsaren.monitor.request

import androidx.annotation.Keep

/**
 * HTTP数据
 */
@Keep
sealed class HttpResult<R>
