package ai.dordevik.anurasdk.output.codec2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window

/** The subscription dialogs' window: transparent behind the layout, as wide as the screen. */
object DialogWindowStyler {
    fun applyWindowStyle(window: Window) {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
