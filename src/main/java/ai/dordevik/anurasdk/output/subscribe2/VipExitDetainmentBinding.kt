/*
 * Holds the exit and expiry offer dialogs' views and fills in the offered product. The companion's
 * bind finds each view by id under the dialog's root and passes them in constructor order.
 * showProduct can then be called again, each call overwriting the name and price texts.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.utils.AmountUtil

/** The views of the exit and expiry offer dialogs (dialog_vip_exit_detainment). */
class VipExitDetainmentBinding(
    private val rootView: LinearLayout,
    val title: AppCompatTextView,
    val message: AppCompatTextView,
    val product: View,
    val productName: AppCompatTextView,
    val productPrice: AppCompatTextView,
    val agreementCheckBox: CheckBox,
    val protocol: AppCompatTextView,
    val confirmButton: AppCompatTextView,
    val adButton: AppCompatTextView,
    val closeButton: View
) : ViewBinding {
    /**
     * Typed as LinearLayout, matching the cast that bind performs.
     */
    override fun getRoot(): LinearLayout = rootView

    /** Shows [entity]'s name and price (fen shown in yuan). */
    fun showProduct(entity: ProductEntity) {
        productName.text = entity.sku.name
        // The yuan sign is added here in front of the converted showPrice.
        productPrice.text = "¥${AmountUtil.changeF2Y(entity.sku.showPrice)}"
    }

    companion object {
        /**
         * The root must be a LinearLayout, or the cast throws ClassCastException. Each id must
         * resolve to a view of the matching parameter type, since a missing id hands null to a
         * non-null parameter and a wrong type fails the cast.
         */
        fun bind(view: View) = VipExitDetainmentBinding(
            view as LinearLayout,
            view.findViewById(com.base.subscribe.R.id.vip_exit_title),
            view.findViewById(com.base.subscribe.R.id.vip_exit_message),
            view.findViewById(com.base.subscribe.R.id.vip_exit_product),
            view.findViewById(com.base.subscribe.R.id.vip_exit_product_name),
            view.findViewById(com.base.subscribe.R.id.vip_exit_product_price),
            view.findViewById(com.base.subscribe.R.id.vip_exit_agree),
            view.findViewById(com.base.subscribe.R.id.vip_exit_protocol),
            view.findViewById(com.base.subscribe.R.id.vip_exit_confirm),
            view.findViewById(com.base.subscribe.R.id.vip_exit_ad),
            view.findViewById(com.base.subscribe.R.id.vip_exit_close)
        )
    }
}
