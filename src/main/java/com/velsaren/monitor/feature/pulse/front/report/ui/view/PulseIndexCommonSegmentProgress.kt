/*
 * Draws a horizontal bar of colored segments along the bottom of the view, with a triangular
 * marker pointing down at the current value. segmentBounds gives the segment edges on one value
 * scale and segmentColors one color resource per segment; onDraw maps values to x by scaling the
 * full range to the view width. setIndex fills all three from a Factor, and the currentIndex
 * setter redraws on its own.
 */
package com.velsaren.monitor.feature.pulse.front.report.ui.view

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.dipToPx
import ai.dordevik.anurasdk.output.metrics.Factor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorRes

import com.velsaren.monitor.R

class PulseIndexCommonSegmentProgress : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Resolved once when the view is built, so AppContextHolder2.appContext must be set before any
     * instance is created, or construction throws IllegalStateException.
     */
    private val highlightColor = (AppContextHolder2.appContext
        ?: throw IllegalStateException("call init first")).resources
        .getColor(R.color.aijkjcy_color_FF6767, null)

    @ColorRes
    var segmentColors: List<Int> = listOf(
        R.color.aijkjcy_pulse_index_lower_color,
        R.color.aijkjcy_pulse_index_normal_color,
        R.color.aijkjcy_pulse_index_higher_color
    )

    /**
     * Needs one more entry than segmentColors and at least four entries, or onDraw draws nothing;
     * neither list setter redraws, so set currentIndex or call invalidate after changing them.
     */
    var segmentBounds: List<Float> = listOf(0f, 60f, 100f, 140f)

    var currentIndex: Float = 80f
        set(value) {
            field = value
            invalidate()
        }

    private val cornerRadius = dipToPx(4).toFloat()
    private val barHeight = dipToPx(8).toFloat()

    private val arrowWidth = dipToPx(12).toFloat()
    private val arrowHeight = dipToPx(9).toFloat()

    private val clipPath = Path()
    private val markerPath = Path()
    private lateinit var mPaint: Paint

    init {
        mPaint = Paint().apply { isAntiAlias = true }
    }

    override fun onDraw(canvas: Canvas) {
        if (segmentBounds.size != segmentColors.size + 1 || segmentBounds.size < 4) return

        val width = width.toFloat()
        val totalRange = segmentBounds.last() - segmentBounds.first()
        // Example with the defaults and a 280 px wide view: totalRange is 140 and scale is 2, so
        // segments span 0–120, 120–200 and 200–280, dividers fall at 120 and 200, and currentIndex
        // 80 puts the marker at x 160.
        val scale = width / totalRange

        mPaint.style = Paint.Style.FILL

        val saveCount = canvas.save()
        try {
            clipPath.reset()
            // The rounded clip over the bottom barHeight band gives the bar its round ends, since
            // the BUTT-capped segment lines are cut square; restoring the canvas afterwards leaves
            // the dividers and marker unclipped.
            clipPath.addRoundRect(
                0f,
                canvas.height - barHeight,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
            canvas.clipPath(clipPath)
            val y = canvas.height - barHeight / 2

            for (i in 0..segmentBounds.size - 2) {
                mPaint.strokeCap = Paint.Cap.BUTT
                mPaint.strokeWidth = barHeight
                mPaint.color = (AppContextHolder2.appContext
                    ?: throw IllegalStateException("call init first")).getColor(segmentColors[i])
                val startX = (segmentBounds[i] - segmentBounds.first()) * scale
                val endX = startX + (segmentBounds[i + 1] - segmentBounds[i]) * scale
                canvas.drawLine(startX, y, endX, y, mPaint)
            }
        } finally {
            canvas.restoreToCount(saveCount)
        }

        // Only the inner bounds get a white divider, so the outer ends of the bar stay rounded.
        for (i in 1..(segmentBounds.size - 2)) {
            val pillarLineX = (segmentBounds[i] - segmentBounds.first()) * scale
            val pillarLineY = height.toFloat() - barHeight
            val pillarLineTo = height.toFloat()
            mPaint.strokeWidth = dipToPx(2).toFloat()
            mPaint.color = Color.WHITE
            canvas.drawLine(pillarLineX, pillarLineY, pillarLineX, pillarLineTo, mPaint)
        }

        mPaint.style = Paint.Style.FILL
        mPaint.color = highlightColor

        val normalizedIndex = (currentIndex - segmentBounds.first())
        // A value outside the bounds maps off the bar; with the example scale, currentIndex -10
        // gives x -20, which is clamped up to half the arrow width.
        var x = normalizedIndex * scale
        // keep the marker inside the view horizontally
        if (x < arrowWidth / 2) {
            x = arrowWidth / 2
        } else if (x > width - arrowWidth / 2) {
            x = width - arrowWidth / 2
        }
        val y2 = height - barHeight / 2
        markerPath.reset()
        // The triangle's tip sits on the bar's center line and its base on the view's top edge.
        markerPath.moveTo(x, y2)
        markerPath.lineTo(x + arrowWidth / 2, 0f)
        markerPath.lineTo(x - arrowWidth / 2, 0f)
        markerPath.close()
        canvas.drawPath(markerPath, mPaint)

        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = dipToPx(2).toFloat()
        mPaint.color = Color.WHITE
        canvas.drawPath(markerPath, mPaint)
    }

    fun setIndex(index: Factor) {
        this.segmentColors = index.getColors()
        this.segmentBounds = index.getThresholds()
        this.currentIndex = index.value
        invalidate()
    }
}
