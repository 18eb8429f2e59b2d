/*
 * Click helpers: setOnDebouncedClickListener hands the view and action to ClickDispatcher, and
 * isFastClick keeps the last accepted click time as a view tag.
 */
package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.adapters.ClickDispatcher
import android.os.SystemClock
import android.view.View
import com.callaren.phonelogin.R

fun View.setOnDebouncedClickListener(action: (View) -> Unit) {
    setOnClickListener(ClickDispatcher(this, action))
}

fun View.isFastClick(): Boolean {
    val key = R.id.pl_view_last_click_time
    val currentTime = SystemClock.elapsedRealtime()
    val lastClickTime = (getTag(key) as? Long) ?: 0L

    // Clicks under 500 ms apart count as fast and leave the stored time as it is; tag 1000 and now
    // 1400 return true.
    if (currentTime - lastClickTime < 500) {
        return true
    }
    setTag(key, currentTime)
    return false
}
