/*
 * Handles both buttons of ReviewRewardDialog, chosen by kind: 0 only dismisses the dialog, and any
 * other value dismisses it and then starts ReviewRewardActivity.
 */
package ai.dordevik.anurasdk.output.reward

import android.content.Intent
import android.view.View
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity

class ReviewRewardClickListener(val dialog: ReviewRewardDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
                // The fragment's own context starts the activity; requireContext throws if the
                // fragment has no host.
                val context = dialog.requireContext()
                val intent = Intent(context, ReviewRewardActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
