/*
 * A ConstraintLayout that reports changes of its selected state through the optional
 * onSelectChanged callback.
 */
package com.velsaren.monitor.feature.user.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class SelectStateConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    var onSelectChanged: ((Boolean) -> Unit)? = null

    override fun setSelected(selected: Boolean) {
        // Compared before super runs, so the callback fires only on a real change; setting the
        // same state twice calls it once.
        val changed = isSelected != selected
        super.setSelected(selected)
        if (changed) {
            onSelectChanged?.invoke(selected)
        }
    }
}
