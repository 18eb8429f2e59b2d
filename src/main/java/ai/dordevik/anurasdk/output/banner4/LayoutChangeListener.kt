package ai.dordevik.anurasdk.output.banner4

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import com.velsaren.monitor.MainActivity

class LayoutChangeListener(
    private val activity: MainActivity, private val kind: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        when (kind) {
            // Publishes the space between the view's top and the bottom of the content layout.
            0 -> {
                // Removed first so this fires only once and later layouts never republish the
                // value.
                view.removeOnLayoutChangeListener(this)
                val budget = (activity.binding.first as ConstraintLayout).bottom - view.top
                // Clamped at zero. With a content bottom of 800 and a view top of 850, this posts
                // 0 instead of -50.
                SelfTestLiveData.bottomInset.postValue(budget.coerceAtLeast(0))
            }
            // Enqueues the dialogs once the first layout pass is done.
            else -> {
                // One-shot as well, so the dialogs are enqueued only once.
                view.removeOnLayoutChangeListener(this)
                MainActivity.enqueueDialogs(activity)
            }
        }
    }
}
