/*
 * Updates a verify-code countdown label. Mode 0 disables the view and shows the fragment's full
 * countDownSeconds; any other mode shows the tick value it is given. Both use the fragment's retry
 * string, or the default reset string, filled in with the number.
 */
package ai.dordevik.anurasdk.output.phonelogin

import androidx.appcompat.widget.AppCompatTextView
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag

class CountdownTextUpdater(
  private val textView: AppCompatTextView,
  private val fragment: PlVerifyInputFrag,
  private val mode: Int
) : Function1<Any?, Unit> {
  
  override operator fun invoke(value: Any?) {
    when (mode) {
      0 -> {
        textView.isEnabled = false
        val defaultRes = fragment.retryTextRes ?: R.string.str_pl_count_time_reset
        textView.setText(fragment.getString(defaultRes, fragment.countDownSeconds.toString()))
      }
      else -> {
        // In non-zero modes, value must be a Number, or the cast throws. For example, 42.9 is
        // shown as 42.
        val num = (value as Number).toInt()
        val retryTextRes = fragment.retryTextRes ?: R.string.str_pl_count_time_reset
        val msg = fragment.getString(retryTextRes, num.toString())
        textView.setText(msg)
      }
    }
  }
}
