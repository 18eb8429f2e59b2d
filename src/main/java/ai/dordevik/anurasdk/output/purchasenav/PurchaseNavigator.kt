package ai.dordevik.anurasdk.output.purchasenav

import android.content.Context
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity

/** Opens the subscription page; only a screen that can start a purchase (a PayLauncher) may. */
object PurchaseNavigator {
    @JvmStatic
    fun openUserPurchase(context: Context) = UserPurchaseActivity.openPurchasePage(context)
}
