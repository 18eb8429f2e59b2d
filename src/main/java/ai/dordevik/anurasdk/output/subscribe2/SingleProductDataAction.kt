/*
 * Handles the result of loading a single product. Mode 0 receives a nullable ProductEntity and
 * shows the view, or the network error dialog when it is null. Any other mode expects a Throwable,
 * logs its message and shows the error dialog. Loading is hidden first in both cases.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.SingleProductFragment

class SingleProductDataAction(private val fragment: SingleProductFragment, private val mode: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val product = value as ProductEntity?
                fragment.hideLoading()
                if (product != null) fragment.setView() else fragment.showNetErrorDialog()
            }

            else -> {
                val throwable = value as Throwable
                fragment.hideLoading()
                AppLog2.e("SingleProductFragment", "initData() 异常 = ${throwable.message ?: ""}")
                fragment.showNetErrorDialog()
            }
        }
    }
}
