package com.base.subscribe.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An image in a line of text, centred on the line's height (the product page's renewal help icon). */
class VerticalImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    init {
        if (drawable.bounds.isEmpty) drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = drawable
        canvas.save()
        canvas.translate(x, top + (bottom - top - image.bounds.height()) / 2f)
        image.draw(canvas)
        canvas.restore()
    }
}
