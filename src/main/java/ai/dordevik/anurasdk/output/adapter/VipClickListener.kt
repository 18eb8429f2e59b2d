/*
 * Click handler whose target is fixed at construction: without access it opens the purchase page,
 * and with access it asks DeviceServices to check and open measurement, both with the clicked
 * view's context.
 */
package ai.dordevik.anurasdk.output.adapter

import android.view.View
import ai.dordevik.anurasdk.output.support.DeviceServices
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity

internal class VipClickListener(val vip: Boolean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!vip) {
            UserPurchaseActivity.openPurchasePage(v.context)
        } else {
            DeviceServices.checkAndOpenMeasure(v.context)
        }
    }
}
