package ai.dordevik.anurasdk.output.phonelogin

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A link in the agreement line, drawn in [color] without an underline. */
abstract class BaseClickListener(private val color: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
