package ai.dordevik.anurasdk.output.subscribe2

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A link in the subscribe SDK's agreement texts: drawn in [color] (the text's own colour when 0), not underlined. */
abstract class BaseClickListener(private val color: Int = 0) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        if (color != 0) ds.color = color
        ds.isUnderlineText = false
    }
}
