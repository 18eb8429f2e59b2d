/*
 * Wraps a click block so it runs only when more than intervalMillis has passed since the last
 * accepted click on the same view, keeping a separate time for each view.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.os.SystemClock
import android.view.View
import com.base.subscribe.R

/**
 * 防抖 View.OnClickListener
 *
 * 上次点击时间记录在 View 的 tag (R.id.sub_click_timestamp) 中，
 * 距上次点击超过 intervalMillis 才会执行 block。
 */
class DebouncedClickListener(
    val intervalMillis: Long,
    val block: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        val cur = SystemClock.uptimeMillis()
        // With no stored time, last is 0, so the first click passes. A rejected click leaves the
        // stamp alone, so the window counts from the last accepted click.
        val last = v.getTag(R.id.sub_click_timestamp) as? Long ?: 0L
        if (cur - last > intervalMillis) {
            v.setTag(R.id.sub_click_timestamp, cur)
            block.invoke(v)
        }
    }
}
