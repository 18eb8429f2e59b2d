package ai.dordevik.anurasdk.output.pulsehistory

import android.view.View

import com.velsaren.monitor.feature.pulse.front.history.ui.fragment.PulseNewHistoryFragment
import com.tools.pay.PaySdk

/**
 * One callback for three observers of the fragment. mode picks the branch and fixes the type the
 * value is cast to.
 */
class PulseHistoryUpdater(
    val fragment: PulseNewHistoryFragment,
    val mode: Int
) : Function1<Any?, Unit> {

    /**
     * Modes 0 and 1 expect an Int, and any other mode expects a List or null. A value of any other
     * type throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        val target = fragment
        when (mode) {
            0 -> {
                val height = value as Int
                // The params are assigned back rather than only changed, because setting
                // layoutParams is what makes the view lay out again at the new height.
                val layoutParams = target.binding.footerView.layoutParams
                layoutParams.height = height
                target.binding.footerView.layoutParams = layoutParams
            }
            1 -> {
                val bottomInset = value as Int
                val view = target.binding.inputEdit2
                // Only the bottom padding changes. The other three sides are read back so they
                // stay as they were.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomInset)
            }
            else -> {
                val history = value as List<*>?
                if (!PaySdk.isVip()) {
                    target.binding.inputEdit3.visibility = View.GONE
                    target.binding.listView.visibility = View.GONE
                    target.binding.iconImage.visibility = View.VISIBLE
                } else if (history!!.isEmpty()) {
                    target.binding.listView.visibility = View.GONE
                    target.binding.iconImage.visibility = View.GONE
                    target.binding.inputEdit3.visibility = View.VISIBLE
                } else {
                    target.binding.iconImage.visibility = View.GONE
                    target.binding.inputEdit3.visibility = View.GONE
                    target.binding.listView.visibility = View.VISIBLE

                    // The adapter gets its own copy of the list, and notifyDataSetChanged redraws
                    // every row.
                    target.pulseNewHistoryAdapter.let {
                        it.items = history.toList()
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
