package ai.dordevik.anurasdk.output.purchasenav

import ai.dordevik.anurasdk.output.dvpay.PayLauncher

import android.content.Context
import android.content.Intent

/** Opens the subscription page; only a screen that can start a purchase (a PayLauncher) may. */
object PurchaseNavigator {
    @JvmStatic
    fun openUserPurchase(context: Context) {
        // Checked before any intent is built, so a context that is no PayLauncher starts nothing.
        if (!PayLauncher::class.java.isAssignableFrom(context.javaClass)) {
            throw IllegalArgumentException("context must extent PaymentAbilityActivity")
        }
        // The subscription page (UserPurchaseActivity) is named, not referenced, while its own file does not build yet.
        val intent = Intent().setClassName(context, "com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity")
        intent.putExtra("from_guide", false)
        context.startActivity(intent)
    }
}
