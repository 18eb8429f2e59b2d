/*
 * Lazily walks a view and all its descendants depth-first, yielding each parent before its
 * children.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

fun View.viewTreeSequence(): Sequence<View> = sequence {
    yield(this@viewTreeSequence)
    if (this@viewTreeSequence is ViewGroup) {
        children.forEach {
            yieldAll(it.viewTreeSequence())
        }
    }
}
