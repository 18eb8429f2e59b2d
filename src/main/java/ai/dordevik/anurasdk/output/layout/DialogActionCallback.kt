package ai.dordevik.anurasdk.output.layout

import ai.dordevik.anurasdk.output.lifecycle.SubRetainDialog
import com.base.subscribe.manager.SkuDataHolder
import com.tools.pay.PaySdk
import com.velsaren.monitor.MainActivity

/** The dialog queue's retain task on leaving the report tab for home: offered to users who are not VIP. */
class DialogActionCallback(private val activity: MainActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        if (PaySdk.isVip()) return false
        // The products preloaded for the dialog's page; without them the dialog fetches its own.
        val dialog = SubRetainDialog()
        dialog.setLocalDataInfoSkus(SkuDataHolder.getMultiProductList(dialog.bindProductPage()))
        dialog.show(activity.supportFragmentManager, "SubRetainDialog")
        return true
    }
}
