/*
 * When a SKU is picked, fetches user info through UserManager and passes the result to a
 * PayResultHandler built from the stored type, product and dialog.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.UserManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.dialog.BaseSubDialog
import com.base.subscribe.dialog.PayResultHandler
import com.tools.pay.entity.Sku

class ProductSkuSelectHandler(
    private val type: Int,
    private val product: ProductEntity,
    private val dialog: BaseSubDialog
) : Function1<@ParameterName(name = "it") Sku, Unit> {
    override fun invoke(it: Sku) {
        // The Sku argument is ignored; only the constructor values reach the handler.
        UserManager.fetchUserInfo(PayResultHandler(type, product, dialog))
    }
}
