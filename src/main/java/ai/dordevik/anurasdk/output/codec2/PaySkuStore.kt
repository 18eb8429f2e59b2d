/*
 * Keeps the last pay SKU in the pay_conf preferences and deletes the entry for null or empty
 * input; it does nothing until application is set.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import com.velsaren.monitor.PulseApplication

object PaySkuStore {
    var application: PulseApplication? = null
    fun saveLastPaySku(sku: String?) {
        val app = application ?: return
        val ctx = app.applicationContext ?: return
        // Exceptions from preferences access are swallowed, so the caller gets no failure signal.
        try {
            val p = ctx.getSharedPreferences("pay_conf", Context.MODE_PRIVATE)
            val e = p.edit()
            if (sku.isNullOrEmpty()) {
                e.remove("key_last_dv_pay_sku")
            } else {
                e.putString("key_last_dv_pay_sku", sku)
            }
            e.apply()
        } catch (ex: Exception) {
            ex.toString()
        }
    }
}
