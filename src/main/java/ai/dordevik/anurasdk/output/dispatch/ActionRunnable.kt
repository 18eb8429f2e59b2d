/*
 * Runs deferred UI work as a Runnable whose kind code picks the branch run() takes and decides how
 * the two untyped slots and the index are read. Kind 1 resizes the fragment's ViewPager2 to the
 * measured height of one RecyclerView page. Kind 3 reports an error for the index to the
 * LoadCallback kept in the holder. Any other kind does nothing, because the when has no else
 * branch.
 */
package ai.dordevik.anurasdk.output.dispatch

import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.report.LoadCallback

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew


class ActionRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val index: Int,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * Builds the same object as the primary constructor but takes index before second, so callers
     * can pass arguments in that order.
     */
    constructor(
        first: Any?,
        index: Int,
        second: Any?,
        kind: Int,
    ) : this(first, second, index, kind)

    override fun run() {
        when (kind) {
            // Kinds 0, 2, 4 and 5 were CameraX, profileinstaller and media3 runnables, and 6 and above
            // the measurement pipeline's own posted lambdas (MeasurementPipelineBase/Impl, which javac
            // makes itself): the real libraries and the built pipeline hold them.
            1 -> {
                val recyclerView = first as RecyclerView
                val pageIndex = index
                val target = second as PulseResultReportFragmentNew

                val vh = recyclerView.findViewHolderForAdapterPosition(pageIndex)
                // Falls back to the layout manager when no view holder is bound at that position,
                // and returns quietly if the page has no view yet.
                val child = vh?.itemView ?: recyclerView.getLayoutManager()?.findViewByPosition(pageIndex) ?: return

                // The exact width and unbounded height make the child report its natural content
                // height: a 1080 px wide list whose page content needs 1500 px gives
                // measuredHeight 1500.
                val pw = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
                val ph = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                child.measure(pw, ph)

                val h = child.measuredHeight
                val targetHeight = if (h > 0) h else null

                // A zero height, such as from an empty page, is skipped, so the pager is never
                // collapsed.
                if (targetHeight != null) {
                    val vp = target.binding!!.viewPager2
                    val lp = vp.getLayoutParams()
                    // Reapplying params requests a layout pass, so this only happens when the
                    // height actually changes.
                    if (lp.height != targetHeight) {
                        lp.height = targetHeight
                        vp.setLayoutParams(lp)
                    }
                }
            }

            3 -> {
                val holder = first as BindingHolder
                val url = second as String?
                // The emptiness check's result is not used
                TextUtils.isEmpty(url)
                (holder.fourth as LoadCallback).handleError(index)
            }

        }
    }
}
