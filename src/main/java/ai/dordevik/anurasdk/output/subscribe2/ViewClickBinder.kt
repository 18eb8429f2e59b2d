package ai.dordevik.anurasdk.output.subscribe2

import android.view.View

/** Binds a click that a second tap within half a second does not repeat. */
object ViewClickBinder {
    fun bindClick(view: View, block: (View) -> Unit) = view.setOnClickListener(DebouncedClickListener(500L, block))
}

fun View.bindClick(block: (View) -> Unit) = ViewClickBinder.bindClick(this, block)
