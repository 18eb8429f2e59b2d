package ai.dordevik.anurasdk.output.oaidstore

import android.content.Context
import android.content.SharedPreferences

/** Where the device's OAID is kept once a provider has given it. */
object PrefsHelper {
    fun get(context: Context): SharedPreferences = context.getSharedPreferences("oaid_store", Context.MODE_PRIVATE)

    fun getOaid(context: Context): String? = get(context).getString("oaid", null)
}
