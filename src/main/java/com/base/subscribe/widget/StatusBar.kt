package com.base.subscribe.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A view as tall as the system status bar (as the platform's dimension gives it), as wide as laid out. */
class StatusBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) resources.getDimensionPixelSize(id) else 0
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }
}
