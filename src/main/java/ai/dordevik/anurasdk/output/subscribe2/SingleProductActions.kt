/*
 * Runs one fragment action chosen by mode and returns its result. Mode 0 marks the agreement as
 * selected and pays, 1 reloads data, 2 and 3 finish the activity, and other modes construct a
 * LoadDialog.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.dialog.LoadDialog
import com.base.subscribe.module.product.SingleProductFragment

class SingleProductActions(
    private val fragment: SingleProductFragment,
    private val mode: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                // If mBinding is null the selection is skipped, but goPay still runs.
                fragment.mBinding?.ivAgree?.isSelected = true
                fragment.goPay()
            }

            1 -> fragment.initData(true)
            2 -> fragment.requireActivity().finish()
            3 -> fragment.requireActivity().finish()
            else -> LoadDialog(fragment.requireActivity())
        }
    }
}
