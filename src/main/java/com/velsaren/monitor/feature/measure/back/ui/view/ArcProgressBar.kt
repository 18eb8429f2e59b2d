/*
 * Draws a 270° arc stroked with a color gradient, plus a short line across the stroke that marks
 * the current progress. onSizeChanged fits the arc bounds inside the view and clears the cached
 * gradient. onDraw then rebuilds the gradient for the current size, strokes the whole arc with it,
 * and reuses the same paint without a shader for the marker. Progress is clamped to 0..maxProgress
 * whenever it is set, and each change invalidates the view. XML attributes assign maxProgress
 * before progress, so that first clamp already uses the configured maximum.
 */
package com.velsaren.monitor.feature.measure.back.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.velsaren.monitor.R
import kotlin.math.max

/**
 * 圆弧形进度条
 */
class ArcProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * 画笔
     */
    private val paint = Paint().apply {
        // Round caps give both the arc ends and the progress marker rounded tips.
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    /**
     * 进度指示线粗细
     */
    private val baseStrokeWidth = 20.0f

    /**
     * 进度条前端指示器颜色
     */
    private val primaryColor = resources.getColor(R.color.aijkjcy_primary_red)

    /**
     * 圆弧绘制区域
     */
    private val arcBounds = RectF()

    /**
     * 圆弧起始角度 135°
     */
    private val startAngle = 135f

    /**
     * 圆弧长度 270°
     */
    private val sweepAngle = 270f


    /**
     * 最大进度value 默认为100
     */
    var maxProgress: Float = 100.0f

    /**
     * 当前进度
     */
    var progress = 0f
        set(value) {
            // A negative value becomes 0 here; the check below then caps anything above the
            // maximum, so with maxProgress 100 a value of 120 is stored as 100.
            field = if (value < 0) {
                0f
            } else {
                value
            }
            if (value > maxProgress) {
                field = maxProgress
            }
            invalidate()
        }

    /**
     * 心率区域进度条粗细
     */
    var strokeWidth = 30.0f

    /**
     * 渐变色色值列表
     */
    private val gradientColors = mutableListOf(
        //安静 剧烈 超限
        context.resources.getColor(R.color.aijkjcy_pulse_status_resting),
        context.resources.getColor(R.color.aijkjcy_pulse_status_warm_up),
        context.resources.getColor(R.color.aijkjcy_pulse_status_fat_burning),
        context.resources.getColor(R.color.aijkjcy_pulse_status_glycogen),
        context.resources.getColor(R.color.aijkjcy_pulse_status_anaerobic),
        context.resources.getColor(R.color.aijkjcy_pulse_status_limit),
        Color.TRANSPARENT
    )

    /**
     * 渐变色构造器
     */
    private var sweepGradient : SweepGradient? = null

    /**
     * 获取圆弧渐变色构造器
     */
    private fun obtainSweepGradient(): SweepGradient {
        // The gradient depends on the view's center, so it is built once per size; onSizeChanged
        // sets it back to null to force a rebuild.
        if (sweepGradient == null) {
            sweepGradient = SweepGradient(
                width / 2f, height / 2f,
                // 渐变色值
                gradientColors.toIntArray(),
                // 各色值对应位置
                floatArrayOf(1f / 8f, 1f / 4f, 3f / 8f, 1f / 2f, 5f / 8f, 3f / 4f, 1f)
            )
            val matrix = Matrix()
            // This rotates the gradient's zero angle to 125°, so stop k/8 lands at 125 + 45k
            // degrees. The first color holds from the arc start at 135° to 170°. The arc end at
            // 405° lies between the last opaque stop at 395° and the transparent stop at 485°.
            matrix.setRotate(startAngle - 10, width / 2f, height / 2f)
            sweepGradient!!.setLocalMatrix(matrix)
        }
        return sweepGradient!!
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The colored arc uses the thick stroke width; the marker below switches to the thinner
        // base width.
        paint.strokeWidth = strokeWidth
        paint.shader = obtainSweepGradient()
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint)

        paint.strokeWidth = baseStrokeWidth
        // The shader must be cleared, or it would override the solid marker color.
        paint.shader = null
        paint.color = primaryColor
        val centerX = arcBounds.centerX()
        val centerY = arcBounds.centerY()
        val radius = arcBounds.width() / 2
        // Progress maps linearly onto the arc: 50 of 100 gives 135 + 270 × 0.5 = 270°. Canvas y
        // grows downward, so 270° is the point straight above the center.
        val angleInRadians = Math.toRadians((startAngle + sweepAngle * (progress / maxProgress)).toDouble())
        val x = centerX + radius * Math.cos(angleInRadians).toFloat()
        val y = centerY + radius * Math.sin(angleInRadians).toFloat()
        val dx = x - centerX
        val dy = y - centerY
        // The marker runs along the radius from 1.1 to 0.9 times the arc radius, so it crosses the
        // stroke: with radius 100 it spans 110 down to 90 from the center.
        canvas.drawLine(centerX + dx * 1.1f, centerY + dy * 1.1f, centerX + dx * 0.9f, centerY + dy * 0.9f, paint)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)

        // 让圆弧尽量小，以至于不被 View 所裁剪
        val padding = max(((width / 2f * 0.30f) - strokeWidth) / 2f, 0f)
        val paddingY = max(((height / 2f * 0.30f) - strokeWidth) / 2f, 0f)
        // Each side is inset by half the stroke, so the stroke stays inside the view, plus the
        // view padding and the extra inset above. For example, width 400 with strokeWidth 30 gives
        // (200 × 0.30 − 30) / 2 = 15, for a total horizontal inset of 30 per side before padding.
        arcBounds.set(strokeWidth / 2 + paddingLeft + padding,
            strokeWidth / 2 + paddingTop + paddingY,
            width - paddingRight - strokeWidth / 2 - padding,
            height -paddingBottom - strokeWidth / 2 - paddingY)
        sweepGradient = null
    }

    init {
        if (attrs != null) {
            // Attributes are read only when the view is inflated with attributes; otherwise the
            // field defaults stay.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressBar, 0, 0)
            maxProgress = typedArray.getFloat(R.styleable.ArcProgressBar_max_progress, 100.0f)
            progress = typedArray.getFloat(R.styleable.ArcProgressBar_progress, progress)
            strokeWidth = typedArray.getDimension(R.styleable.ArcProgressBar_strokeWidth, 30.0f)
            typedArray.recycle()
        }
    }
}
