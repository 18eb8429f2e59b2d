/*
 * Callback whose index selects the work: 0 and 1 apply an Int argument as the height of views k
 * and c, and any other index hands a ProductEntity argument to onPaySuccess.
 */
package ai.dordevik.anurasdk.output.subproducts

import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment
import com.base.subscribe.bean.ProductEntity

/**
 * Lambda: (Any?) -> Unit
 */
class SpaceHeightCallback(
    private val subProductsFragment: SubProductsFragment,
    private val index: Int
) : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        when (index) {
            0 -> {
                // The unchecked cast throws if the argument is null or of another type.
                val anyInt = any as Int
                var layoutParams = subProductsFragment.binding?.k?.layoutParams
                layoutParams?.height = anyInt
                // Assigning the params back requests a new layout, so the height is applied.
                subProductsFragment.binding?.k?.layoutParams = layoutParams
            }

            1 -> {
                val anyInt = any as Int
                var layoutParams = subProductsFragment.binding?.c?.layoutParams
                layoutParams?.height = anyInt
                subProductsFragment.binding?.c?.layoutParams = layoutParams
            }

            else -> {
                val productEntity = any as ProductEntity
                subProductsFragment.onPaySuccess(productEntity)
            }
        }
    }
}
