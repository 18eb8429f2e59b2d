@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package ai.dordevik.anurasdk.output.subscribe2

import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Lambda

/**
 * 容器类：持有一个挂起 lambda 和两个普通 lambda。
 */
class LambdaHolder {
    /**
     * SuspendLambda and Lambda are internal to the Kotlin standard library. The file-level
     * suppression lets them be referenced. All fields start null.
     */
    var suspendBlock: SuspendLambda? = null
    var mainBlock: Lambda<*>? = null
    var extraBlock: Lambda<*>? = null
}
