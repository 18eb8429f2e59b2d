/*
 * Draws a horizontal blood-oxygen scale: a rounded bar split into four equal-width coloured bands,
 * white dividers between them, and a highlight pill with an upward arrow centred over the band
 * that holds the current value. setBloodOxygen stores a clamped percentage and invalidates the
 * view. onDraw then maps that value to a band using the thresholds 80, 91 and 95, so the marker
 * sits at the band's centre rather than at a point proportional to the value. One Paint and three
 * Paths are reused across draws, so each drawing step sets the style, colour and stroke it needs.
 */
package com.velsaren.monitor.feature.bloodoxygen.ui.view

import ai.dordevik.anurasdk.output.codec2.dipToPx

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.velsaren.monitor.R

class BloodOxygenStandardLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Lower bounds of the second, third and fourth bands; onDraw uses them together with 50 and
     * 100 as segment edges.
     */
    private val levelThresholds = intArrayOf(80, 91, 95)
    /**
     * Filled in init from severe to normal at indices 0 to 3, matching the left-to-right band
     * order.
     */
    private val levelColors = IntArray(4)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clipPath = Path()
    private val highlightPath = Path()
    private val indicatorPath = Path()
    /**
     * Starts at 95, which falls in the last band until setBloodOxygen is called.
     */
    private var bloodOxygen = 95
    private val indicatorColor = android.graphics.Color.parseColor("#00CB94")

    init {
        levelColors[0] = ContextCompat.getColor(context, R.color.aijkjcy_blood_oxygen_level_severe)
        levelColors[1] = ContextCompat.getColor(context, R.color.aijkjcy_blood_oxygen_level_moderate)
        levelColors[2] = ContextCompat.getColor(context, R.color.aijkjcy_blood_oxygen_level_mild)
        levelColors[3] = ContextCompat.getColor(context, R.color.aijkjcy_blood_oxygen_level_normal)
    }

    fun setBloodOxygen(spo2Percent: Int) {
        // Clamping to 0..100 keeps the value a percentage; onDraw narrows it again to 50..100.
        bloodOxygen = spo2Percent.coerceIn(0, 100)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultHeight = dipToPx(29, context).toInt()
        // The height never goes below 29 dp, even under a smaller EXACTLY or AT_MOST spec, because
        // the pill and arrow drawn in onDraw reach exactly 17 + 12 = 29 dp.
        val measuredHeight = resolveSize(defaultHeight, heightMeasureSpec).coerceAtLeast(defaultHeight)
        setMeasuredDimension(
            resolveSize(suggestedMinimumWidth, widthMeasureSpec),
            measuredHeight
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = dipToPx(10, context).toFloat()
        // The bar runs from 3.5 dp to 13.5 dp, so it sits inside the 17 dp highlight pill, which
        // starts at y = 0.
        val top = 3.5f * context.resources.displayMetrics.density
        val bottom = top + h
        val radius = dipToPx(5, context).toFloat()

        clipPath.reset()
        clipPath.addRoundRect(0f, top, w, bottom, radius, radius, Path.Direction.CW)

        val levelWidth = w / 4
        // Clipping to the rounded rect rounds only the outer ends of the first and last bands.
        // restoreToCount then removes the clip, so the dividers, pill and arrow are not cut off.
        val save = canvas.save()
        try {
            canvas.clipPath(clipPath)
            // 4级颜色区间
            for (i in 0..3) {
                paint.color = levelColors[i]
                paint.style = Paint.Style.FILL
                val left = i * levelWidth
                val right = (i + 1) * levelWidth
                canvas.drawRect(left, top, right, bottom, paint)
            }
        } finally {
            canvas.restoreToCount(save)
        }

        // 白色分割线
        paint.strokeWidth = dipToPx(1, context).toFloat()
        paint.color = android.graphics.Color.WHITE
        paint.style = Paint.Style.STROKE
        for (i in 1..3) {
            val x = i * levelWidth
            canvas.drawLine(x, top, x, bottom, paint)
        }

        // Example: for 93 the edges are 50, 80, 91, 95, 100; 93 is not below 80 or 91 but is below
        // 95, so segmentIndex is 2 and centerX is 2.5 band widths. A value of 100 never matches
        // and keeps the default 3, and anything under 50 is treated as 50 and lands in band 0.
        val displayValue = bloodOxygen.coerceIn(50, 100)
        val segmentStarts = intArrayOf(50, levelThresholds[0], levelThresholds[1], levelThresholds[2], 100)
        var segmentIndex = 3
        for (i in 0..3) {
            if (displayValue < segmentStarts[i + 1]) {
                segmentIndex = i
                break
            }
        }
        val centerX = segmentIndex * levelWidth + levelWidth / 2f

        // 高亮区域
        val highlightW = dipToPx(6, context).toFloat()
        val highlightH = dipToPx(17, context).toFloat()
        val corner = highlightW / 2
        val left = centerX - highlightW / 2
        val right = centerX + highlightW / 2

        highlightPath.reset()
        // The pill is filled first and then stroked in white along the same path, which gives it a
        // 1 dp outline.
        highlightPath.addRoundRect(left, 0f, right, highlightH, corner, corner, Path.Direction.CW)
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(context, R.color.aijkjcy_home_blood_pressure_level_line_highlight)
        canvas.drawPath(highlightPath, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dipToPx(1, context).toFloat()
        paint.color = android.graphics.Color.WHITE
        canvas.drawPath(highlightPath, paint)

        // 箭头指示
        val arrowH = dipToPx(12, context).toFloat()
        val arrowW = dipToPx(5, context).toFloat()
        val arrowTop = highlightH
        val arrowBottom = arrowTop + arrowH
        indicatorPath.reset()
        // The apex sits at the pill's bottom edge and the 10 dp wide base lies 12 dp below it, so
        // the arrow points up at the pill.
        indicatorPath.moveTo(centerX, arrowTop)
        indicatorPath.lineTo(centerX + arrowW, arrowBottom)
        indicatorPath.lineTo(centerX - arrowW, arrowBottom)
        indicatorPath.close()
        paint.style = Paint.Style.FILL
        paint.color = indicatorColor
        canvas.drawPath(indicatorPath, paint)
    }
}
