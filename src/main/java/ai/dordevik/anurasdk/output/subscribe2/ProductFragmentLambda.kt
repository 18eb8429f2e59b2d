/*
 * No-argument action for the product fragment. Index 0 reloads the products for the fragment's
 * source, while any other index reports a cancel with code 4000 to the subscription callback, if
 * one is set, and closes the hosting activity.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.module.product.MultProductFragment

class ProductFragmentLambda(private val fragment: MultProductFragment, private val index: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (index) {
            0 -> fragment.viewModel.fetchProduct(fragment.mSource, true)
            else -> {
                if (fragment.subCallback != null) {
                    fragment.subCallback!!.payFailed(
                        fragment.mSource,
                        null,
                        4000,
                        "cancel"
                    )
                }
                val activity = fragment.activity
                // activity is null once the fragment is detached, in which case nothing is
                // finished.
                activity?.finish()
            }
        }
    }
}
