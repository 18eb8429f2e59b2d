package ai.dordevik.anurasdk.output.common

import android.view.View
import android.widget.TextView

/**
 * A view binding of a root and two views; [kind] tells whose (25: the permission explanation
 * dialog, with its content and title).
 */
class ActionBundle(val root: View?, val first: Any?, val second: Any?, val kind: Int) {
    val tvContent: TextView get() = first as TextView
    val tvTitle: TextView get() = second as TextView
}
