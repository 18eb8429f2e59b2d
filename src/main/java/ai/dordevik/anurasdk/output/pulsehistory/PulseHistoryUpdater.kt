/*
 * A one-argument callback that applies a value to the pulse history fragment's views, with mode
 * choosing how the value is read. Mode 0 treats it as a pixel height for the footer, and mode 1 as
 * the bottom padding of the secondary view. Any other mode treats it as the history list, which
 * decides which of three views is visible and fills the adapter. Every branch dereferences binding
 * with !!, so it must run only while the fragment's view exists.
 */
package ai.dordevik.anurasdk.output.pulsehistory

import android.view.View

import com.velsaren.monitor.feature.pulse.front.history.ui.fragment.PulseNewHistoryFragment
import com.velsaren.monitor.db.model.PulseFace
import com.tools.pay.PaySdk

class PulseHistoryUpdater(
    val fragment: PulseNewHistoryFragment,
    val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        val target = fragment
        when (mode) {
            0 -> {
                val height = value as Int
                val layoutParams = target.binding!!.footerView.layoutParams
                layoutParams.height = height
                // Assigning the params back makes the view request a new layout; changing the
                // height field alone would not.
                target.binding!!.footerView.layoutParams = layoutParams
            }
            1 -> {
                val bottomInset = value as Int
                val view = target.binding!!.secondaryView
                // Only the bottom padding changes; a value of 48 keeps the other three sides and
                // sets the bottom to 48.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomInset)
            }
            else -> {
                val history = value as List<*>?
                if (!PaySdk.isVip()) {
                    target.binding!!.tertiaryView.visibility = View.GONE
                    target.binding!!.detailView.visibility = View.GONE
                    target.binding!!.iconView.visibility = View.VISIBLE
                } else if (history!!.isEmpty()) {
                    target.binding!!.detailView.visibility = View.GONE
                    target.binding!!.iconView.visibility = View.GONE
                    target.binding!!.tertiaryView.visibility = View.VISIBLE
                } else {
                    target.binding!!.iconView.visibility = View.GONE
                    target.binding!!.tertiaryView.visibility = View.GONE
                    target.binding!!.detailView.visibility = View.VISIBLE

                    target.pulseNewHistoryAdapter.let {
                        // Each element is cast to PulseFace, so any other element throws
                        // ClassCastException; the whole list is then redrawn with
                        // notifyDataSetChanged.
                        it.items = history.map { face -> face as PulseFace }
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
