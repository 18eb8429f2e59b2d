package ai.dordevik.anurasdk.output.purchasenav

import android.content.Context
import android.content.Intent
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity

/**
 * Opens the subscription page from the screen the user is on: the blood-pressure sheet's save opens it from the
 * back-camera home too, which is no PayLauncher.
 */
object PurchaseNavigator {
    @JvmStatic
    fun openUserPurchase(context: Context) = context.startActivity(Intent(context, UserPurchaseActivity::class.java).putExtra("from_guide", false))
}
