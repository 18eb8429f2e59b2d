/*
 * Holds two flags for the pay-retain dialog flow, each kept in a volatile field and in the
 * retain_dialog_state preferences. Setters change memory first, then persist, and swallow
 * persistence failures, including an unset context, so the field still changes. Nothing here reads
 * the saved values back.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import android.content.SharedPreferences

object RetainDialogState {

    @Volatile
    @JvmField
    var cancelPayRetainShown: Boolean = false

    @Volatile
    @JvmField
    var skipNextCancelPayPrompt: Boolean = false

    /**
     * Returns null instead of throwing when the context is unset.
     */
    fun getRetainDialogPrefs(): SharedPreferences? {
        return try {
            val context = AppContextHolder2.appContext
                ?: throw IllegalStateException("call init first")
            context.getSharedPreferences("retain_dialog_state", Context.MODE_PRIVATE)
        } catch (e: Exception) {
            null
        }
    }

    fun markCancelPayRetainShown() {
        cancelPayRetainShown = true
        runCatching {
            getRetainDialogPrefs()?.edit()?.apply {
                putBoolean("cancel_pay_retain_shown", true)
                apply()
            }
        }
    }

    fun setSkipNextCancelPayPrompt(skip: Boolean) {
        skipNextCancelPayPrompt = skip
        runCatching {
            getRetainDialogPrefs()?.edit()?.apply {
                putBoolean("skip_next_cancel_pay_prompt", skip)
                apply()
            }
        }
    }
}
