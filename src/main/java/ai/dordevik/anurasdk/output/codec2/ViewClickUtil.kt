package ai.dordevik.anurasdk.output.codec2

import android.os.SystemClock
import android.view.View
import com.callaren.phonelogin.R

/** A click within 500 ms of this view's last one is dropped (ClickDispatcher type 7). */
fun View.setOnDebouncedClickListener(action: (View) -> Unit) {
    setOnClickListener { if (!isFastClick()) action(it) }
}

fun View.isFastClick(): Boolean {
    val key = R.id.pl_view_last_click_time
    val currentTime = SystemClock.elapsedRealtime()
    val lastClickTime = (getTag(key) as? Long) ?: 0L

    if (currentTime - lastClickTime < 500) {
        return true
    }
    setTag(key, currentTime)
    return false
}
