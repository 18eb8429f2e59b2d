/*
 * Handles clicks for CustomerServiceDialog: mode 0 logs a click event and opens the phone dialer
 * with the dialog's number, and any other mode dismisses the dialog.
 */
package ai.dordevik.anurasdk.output.dialog4

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import android.content.Intent
import android.net.Uri
import android.view.View

class DialClickListener:View.OnClickListener {
    val owner: CustomerServiceDialog
    val mode: Int
    // 构造函数，用于初始化 Owner 和 Mode
    constructor(customerServiceDialog: CustomerServiceDialog,mode: Int){
        this.owner = customerServiceDialog
        this.mode = mode
    }

    override fun onClick(p0: View) {
        when(mode){
            0 -> {
                val source = owner.source
                AnalyticsEvents.logEvent("event_online_customer_service_page_click", mapOf(
                    "source" to source,
                ))
                val context = owner.ctx
                val phoneNum = owner.phone
                try {
                    val call = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but
                    // does not place the call.
                    val data = Uri.parse("tel:$phoneNum")
                    call.data = data
                    // Any exception here, such as no app handling the intent, is swallowed, so the
                    // click does nothing.
                    context.startActivity(call)
                } catch (e : Exception) {}
            }else -> this.owner.dismiss()
        }
    }
}
