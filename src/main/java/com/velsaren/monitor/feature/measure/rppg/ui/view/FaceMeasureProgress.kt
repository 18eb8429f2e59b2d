/*
 * Draws a circular countdown ring with four parts: a full track circle, a progress arc growing
 * clockwise from twelve o'clock, a filled dot at the arc's head, and the remaining whole seconds
 * as text at that head. Callers drive it through setProgress and maxProgress. Both only store the
 * value and invalidate, so onDraw recomputes all geometry from the current width and height.
 * Colors come from XML attributes when the two-argument constructor is used, otherwise from the
 * color properties' defaults.
 */
package com.velsaren.monitor.feature.measure.rppg.ui.view

import ai.dordevik.anurasdk.output.codec2.dipToPx
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import com.velsaren.monitor.R
import kotlin.math.cos
import kotlin.math.sin

class FaceMeasureProgress : View {

    constructor(context: Context?) : super(context)

    /**
     * Property initializers run before this body, so the default colors are already set and are
     * replaced here only when attrs are supplied.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        context?.run {
            attrs?.run {
                val typedArray = obtainStyledAttributes(
                    attrs,
                    R.styleable.FaceMeasureProgress,
                    0,
                    0
                )
                trackColor = typedArray.getColor(
                    R.styleable.FaceMeasureProgress_face_measure_trackColor,
                    typedArray.resources.getColor(R.color.aijkjcy_white, null)
                )
                progressColor = typedArray.getColor(
                    R.styleable.FaceMeasureProgress_face_measure_progressColor,
                    typedArray.resources.getColor(R.color.aijkjcy_c_FB144B, null)
                )
                textColor = typedArray.getColor(
                    R.styleable.FaceMeasureProgress_face_measure_textColor,
                    typedArray.resources.getColor(R.color.aijkjcy_white, null)
                )
                typedArray.recycle()
            }
        }
    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var trackColor = resources.getColor(R.color.aijkjcy_white, null)
    private var progressColor = resources.getColor(R.color.aijkjcy_c_FB144B, null)
    private var textColor = resources.getColor(R.color.aijkjcy_white, null)

    private val strokeWidth = dipToPx(10).toFloat()
    private val textSize = dipToPx(12).toFloat()

    /**
     * Half of 23dp, for example 34.5px at density 3. It is both the dot's radius and the inset of
     * the arc and track from the view's edges.
     */
    private val radius = dipToPx(23).toFloat() / 2

    @Keep
    private var progress: Float = 0f

    /**
     * Stores the value without clamping and redraws. The sweep is progress * 360 / maxProgress.
     */
    @Keep
    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    var maxProgress: Float = 6000f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeWidth = strokeWidth
        trackPaint.color = trackColor
        trackPaint.strokeCap = Paint.Cap.ROUND

        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
        progressPaint.color = progressColor
        progressPaint.strokeCap = Paint.Cap.ROUND

        dotPaint.style = Paint.Style.FILL
        dotPaint.color = progressColor

        textPaint.textSize = textSize
        textPaint.color = textColor

        // Uses width only, so the circle matches the arc's oval only in a square view. For
        // example, a 300px-wide view at density 3 gives 300 / 2 - 34.5 = 115.5px.
        val trackRadius = width / 2f - radius

        canvas.drawCircle(width / 2f, height / 2f, trackRadius, trackPaint)

        // The arc starts at -90 degrees, which is the top. With maxProgress 6000 and progress 1500
        // the sweep is 90 degrees, ending at three o'clock.
        canvas.drawArc(
            radius,
            radius,
            width - radius,
            height - radius,
            -90f,
            progress * 360 / maxProgress,
            false,
            progressPaint
        )

        // True exactly when progress is above zero, so at zero no dot or text is drawn.
        if (maxProgress - progress < maxProgress) {
            val saveCount = canvas.saveCount
            canvas.save()
            // Rotating about the center by the sweep angle moves a dot drawn at the top of the
            // track to the arc's head. Restoring to the saved count undoes the rotation before the
            // text is placed.
            canvas.rotate(360 * progress / maxProgress, width / 2f, height / 2f)
            canvas.drawCircle(width / 2f, radius, radius, dotPaint)
            canvas.restoreToCount(saveCount)
        }

        if (!(maxProgress - progress < maxProgress)) {
            return
        }

        // remaining whole seconds, drawn at the head of the progress arc
        val dotText = ((maxProgress - progress).div(1000)).toInt().toString()
        val degree = Math.toRadians((progress * 360 / maxProgress).toDouble()).toFloat()
        // The angle runs clockwise from the top, hence sin for x and minus cos for y. At 90
        // degrees the head is at (center x + trackRadius, center y).
        val trackCenterX = width / 2f + trackRadius * sin(degree.toDouble()).toFloat()
        val trackCenterY = height / 2f - trackRadius * cos(degree.toDouble()).toFloat()
        val textWidth = textPaint.measureText(dotText)
        val textHeight = textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent

        canvas.save()
        canvas.translate(trackCenterX, trackCenterY)
        // Centered horizontally on the arc head, with the baseline offset by radius minus half the
        // text height. For example, maxProgress 6000 and progress 1500 give (4500 / 1000).toInt(),
        // which is "4".
        canvas.drawText(dotText, 0f - textWidth / 2, radius - textHeight / 2, textPaint)
        canvas.restore()
    }
}
