/*
 * Routes a click to the fragment: variant 1 runs clickproRenewal, while 0 and any other value run
 * clickProService.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.module.product.MultProductFragment

class MultProductClickListener(
    private val fragment: MultProductFragment,
    color: Int,
    private val variant: Int
) : BaseClickListener(color) {

    override fun onClick(view: View) {
        when (variant) {
            0 -> fragment.clickProService()
            1 -> fragment.clickproRenewal()
            else -> fragment.clickProService()
        }
    }
}
