/*
 * Runs one of three UI actions picked by an integer code, casting target and argument to the types
 * that branch needs. A mismatched type throws ClassCastException, and codes other than 0, 1 and 2
 * do nothing. Code 0 re-enables a text view and restores its text. Code 1 ticks a dialog's
 * agreement box and starts payment. Code 2 rebuilds a product list's layout.
 */
package ai.dordevik.anurasdk.output.phonelogin

import androidx.appcompat.widget.AppCompatTextView
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag

class MultiActionLambda(
    private val action: Int,
    private val target: Any?,
    private val argument: Any?,
) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> {
                (target as AppCompatTextView).run {
                    isEnabled = true
                    argument as PlVerifyInputFrag
                    // When the fragment has no retryEndTextRes, the phone-code text resource is
                    // used instead.
                    text = argument.getString(argument.retryEndTextRes?: com.callaren.phonelogin.R.string.str_pl_et_phone_code_text)
                }
            }
            1 -> {
                (target as VipExitDetainmentDialog).run {
                    viewBinding.agreementCheckBox.isChecked = true
                    argument as ProductEntity
                    // The dialog always pays for its own exitProduct; the argument product only
                    // decides the pay channel.
                    clickPay(exitProduct, getPayChannel(argument))
                }
            }

            2 -> (target as MultProductFragment).run {
                // The layout manager is built from the product list passed as argument.
                viewBinding.recyclerView.layoutManager = getProductLayoutManager(argument as MutableList<ProductEntity>)
                // Re-attach the adapter so the items are laid out again
                viewBinding.recyclerView.adapter = null
                viewBinding.recyclerView.adapter = productAdapter
            }

            // The last kind was PermissionX's own InvisibleFragment.onRequestNormalPermissionsResult
            // (permissionx 1.8.1 on the class path runs it; its fragment keeps it private).
        }
    }
}
