/*
 * Clickable text span that runs the given action on tap and draws its link in the dialog's black
 * color resource, without an underline.
 */
package ai.dordevik.anurasdk.output.lifecycle

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.velsaren.monitor.R

class ActionClickableSpan(
    private val action: () -> Unit,
    private val fragment: SubWelfareRetainDialog
) : ClickableSpan() {
    override fun onClick(widget: View) {
        action()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // requireContext throws if the fragment is not attached when the span is drawn.
        ds.color = fragment.requireContext().getColor(R.color.aijkjcy_black)       //自定义链接颜色
        ds.isUnderlineText = false  //是否显示下划线
    }
}
