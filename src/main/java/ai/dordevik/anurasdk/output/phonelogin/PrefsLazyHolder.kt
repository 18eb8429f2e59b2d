package ai.dordevik.anurasdk.output.phonelogin

import android.content.SharedPreferences
import com.callaren.phonelogin.PhoneLoginHelper

/** The phone login's own preferences (LazyStore kind 3): the device id it made, under "key_udid". */
class PrefsLazyHolder(val kind: Int) {
    val prefs: SharedPreferences = PhoneLoginHelper.application.getSharedPreferences("sp_phone_login_device_uuid", 0)

    companion object {
        val instance: Lazy<PrefsLazyHolder> = lazy(PrefsLazyHolderFactory)
    }
}
