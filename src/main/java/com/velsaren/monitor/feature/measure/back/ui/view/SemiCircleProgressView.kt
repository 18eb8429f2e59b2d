/*
 * Draws a gauge as the top half of a circle: a light grey track across the whole semicircle with
 * an arc in progressColor over it, covering the fraction set by progress. Setting either property
 * redraws the view, and onMeasure derives the height from the width so the arc fits.
 */
package com.velsaren.monitor.feature.measure.back.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A simple view that draws a semicircle background and a filled portion for the measurement progress.
 */
class SemiCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val strokeWidth = 10f * density

    /**
     * Fraction of the arc to fill, clamped to 0..1; 0.5 sweeps 90 degrees from the left end up to
     * the top.
     */
    var progress: Float = 0.5f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    /**
     * The setter also pushes the colour into progressPaint, which took only the initial value when
     * it was built.
     */
    var progressColor: Int = Color.parseColor("#4CAF50")
        set(value) {
            field = value
            progressPaint.color = value
            invalidate()
        }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@SemiCircleProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#EEEEEE")
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@SemiCircleProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = progressColor
    }

    private val arcBounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val margin = strokeWidth / 2f
        // A square as wide as the view, inset by half the stroke so the stroke is not clipped at
        // the edges; only its top half is drawn.
        arcBounds.set(margin, margin, width - margin, width - margin)

        // Draw background full semicircle
        canvas.drawArc(arcBounds, 180f, 180f, false, backgroundPaint)
        // Draw progress portion
        if (progress > 0f) {
            // Angle 180 is the left end, and a positive sweep runs clockwise over the top toward
            // the right.
            canvas.drawArc(arcBounds, 180f, 180f * progress, false, progressPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height is the radius plus half the stroke plus vertical padding; the height spec is
        // ignored.
        val height = (width / 2f + strokeWidth / 2f).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(width, height)
    }
}
