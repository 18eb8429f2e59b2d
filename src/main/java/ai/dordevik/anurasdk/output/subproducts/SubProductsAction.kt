/*
 * Parameterless action whose index picks the behaviour: 0 resumes payment after login, 1 finishes
 * the hosting activity, and any other index shows a retain dialog for the chosen product.
 */
package ai.dordevik.anurasdk.output.subproducts

import ai.dordevik.anurasdk.output.codec2.SafeDialogShower
import ai.dordevik.anurasdk.output.lifecycle.SubWelfareRetainDialog
import ai.dordevik.anurasdk.output.dvpay.PayChannelSettings
import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment

/**
 * Lambda: () -> Unit
 */
internal class SubProductsAction(
    private val subProductsFragment: SubProductsFragment,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                subProductsFragment.continuePayAfterLogin()
            }

            1 -> {
                subProductsFragment.activity?.finish()
            }

            else -> {
                // A product selected in PayChannelSettings wins over the fragment's own selection;
                // when both are null no dialog is shown.
                val chooseProduct = PayChannelSettings.selectedProduct ?: subProductsFragment.curSelectedProduct

                chooseProduct?.let { productEntity ->
                    subProductsFragment.activity?.let {
                        val fragmentManager = subProductsFragment.childFragmentManager
                        // Index 2 makes the callback pass the paid product to onPaySuccess.
                        val onPaySuccess = SpaceHeightCallback(
                            subProductsFragment,
                            2
                        )
                        // The dialog is passed as a lambda to SafeDialogShower, together with the
                        // child fragment manager and this tag.
                        SafeDialogShower.showDialogWhenSafe(
                            it,
                            fragmentManager,
                            "SubWelfareRetainDialog",
                            {
                                SubWelfareRetainDialog.getInstance(
                                    productEntity,
                                    onPaySuccess
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
