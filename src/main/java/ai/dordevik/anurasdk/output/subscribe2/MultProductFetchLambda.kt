/*
 * Sends a fetchProduct outcome to a UI coroutine: kind picks whether the argument is read as a
 * product list or as a failure. Either path launches a block bound to the view model on mainScope,
 * with a CoroutineErrorHandler keyed by CoroutineKeys.Key plus the main dispatcher.
 */
package ai.dordevik.anurasdk.output.subscribe2

import ai.dordevik.anurasdk.output.coroutine.CoroutineKeys
import ai.dordevik.anurasdk.output.coroutine.DispatcherKey
import ai.dordevik.anurasdk.output.coroutine.DispatcherProvider
import kotlinx.coroutines.launch
import com.base.subscribe.module.product.MultProductViewModel
import com.base.subscribe.module.product.`MultProductViewModel$fetchProduct$1$2$invoke$$inlined$handleUI$default$1`
import com.base.subscribe.module.product.`MultProductViewModel$fetchProduct$1$3$invoke$$inlined$handleUI$default$1`
import com.base.subscribe.utils.mainScope
import kotlin.coroutines.AbstractCoroutineContextElement

/**
 * `MultProductViewModel` 的 `fetchProduct()` 结果回调。
 *
 * kind 0：收到商品列表；其它：收到异常并记录日志。
 * 两种情况都在主线程协程中更新界面。
 */
class MultProductFetchLambda(
    val viewModel: MultProductViewModel,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        when (kind) {
            0 -> {
                // A null argument passes this cast and reaches the block as null; a non-list value
                // throws ClassCastException before any launch.
                val list = v as List<*>?
                val key: DispatcherKey = CoroutineKeys.Key
                val element: AbstractCoroutineContextElement = CoroutineErrorHandler(key, null, 2)
                mainScope.launch(
                    element + DispatcherProvider.main,
                    block = `MultProductViewModel$fetchProduct$1$2$invoke$$inlined$handleUI$default$1`(null, list, viewModel)
                )
            }
            else -> {
                // Any non-zero kind needs a Throwable; null or another type throws here before
                // anything is logged.
                val err = v as Throwable
                // A null message is logged as an empty string.
                AppLog2.log("MultProductViewModel", "fetchProduct 异常 = ${err.message ?: ""}")
                val key: DispatcherKey = CoroutineKeys.Key
                val element: AbstractCoroutineContextElement = CoroutineErrorHandler(key, null, 2)
                mainScope.launch(
                    element + DispatcherProvider.main,
                    block = `MultProductViewModel$fetchProduct$1$3$invoke$$inlined$handleUI$default$1`(null, viewModel)
                )
            }
        }
    }
}
