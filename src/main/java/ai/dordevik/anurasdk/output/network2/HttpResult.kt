package ai.dordevik.anurasdk.output.network2

import androidx.annotation.Keep

/**
 * HTTP数据
 */
@Keep
sealed class HttpResult
