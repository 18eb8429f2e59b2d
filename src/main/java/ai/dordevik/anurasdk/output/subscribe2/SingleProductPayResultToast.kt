/*
 * Shows a short toast after a failed payment: code -2 picks the cancel message and every other
 * code the generic pay error; sku and detail are not used.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.widget.Toast
import com.base.subscribe.R
import com.base.subscribe.module.product.SingleProductFragment
import com.tools.pay.entity.Sku

class SingleProductPayResultToast(private val fragment: SingleProductFragment) :
    (Sku, Int, String) -> Unit {
    override fun invoke(sku: Sku, code: Int, detail: String) {
        val msgRes = if (code == -2)
            R.string.sub_str_vip_pay_cancel
        else
            R.string.str_vip_pay_error
        Toast.makeText(fragment.context, msgRes, Toast.LENGTH_SHORT).show()
    }
}
