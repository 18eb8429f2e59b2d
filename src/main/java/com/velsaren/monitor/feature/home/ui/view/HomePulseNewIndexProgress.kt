/*
 * Draws a rounded progress pill: a gray background across the whole view, then a gradient bar
 * whose width is progress/maxProgress of the view width, with white text formatted from progress
 * and right-aligned inside the bar. Both setters trigger a redraw. One Paint serves all three
 * passes, so its shader and color are reset between them.
 */
package com.velsaren.monitor.feature.home.ui.view

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.dipToPx
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.velsaren.monitor.R

class HomePulseNewIndexProgress : View {

    /**
     * 进度
     */
    var progress = 1
        set(value) {
            field = value
            invalidate()
        }
    /**
     * 最大进度
     */
    var maxProgress = 4
        set(value) {
            field = value
            invalidate()
        }

    private val cornerRadius = dipToPx(13).toFloat()
    private val textSize = dipToPx(12).toFloat()
    private val textColor = Color.WHITE
    private val textPadding = dipToPx(4).toFloat()
    private val textPaddingEnd = dipToPx(4).toFloat()
    /**
     * Each color throws IllegalStateException "call init first" when AppContextHolder2.appContext
     * is null; startColor and endColor can be replaced by the matching XML attributes.
     */
    private var startColor = (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getColor(R.color.aijkjcy_color_F9817B, null)
    private var endColor = (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getColor(R.color.aijkjcy_color_FE3027, null)
    private val backgroundColor = (AppContextHolder2.appContext ?: throw IllegalStateException("call init first")).resources.getColor(R.color.aijkjcy_color_F6F6F6, null)

    private lateinit var paint: Paint
    private val backgroundRect = RectF()
    private val progressRect = RectF()


    constructor(context: Context) : super(context) {
        paint = Paint().apply {
            isAntiAlias = true
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint = Paint().apply {
            isAntiAlias = true
        }
        context?.let { ctx ->
            attrs?.let { attributeSet ->
                val attributes = ctx.obtainStyledAttributes(attributeSet, R.styleable.HomePulseNewIndexProgress, 0, 0)
                startColor = attributes.getColor(R.styleable.HomePulseNewIndexProgress_startColor,
                    attributes.resources.getColor(R.color.aijkjcy_color_F9817B, null))
                endColor = attributes.getColor(R.styleable.HomePulseNewIndexProgress_endColor,
                    attributes.resources.getColor(R.color.aijkjcy_color_FE3027, null))
                attributes.recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()

        // 绘制背景
        backgroundRect.set(0f, 0f, width, height)
        // Without clearing it, the gradient left from the previous draw's bar pass would replace
        // the solid background color.
        paint.shader = null
        paint.color = backgroundColor
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint)

        // 设置文字大小
        paint.textSize = textSize
        // 测量文字宽度
        val appContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        // The format string receives progress as its argument.
        val text = appContext.getString(R.string.aijkjcy_home_pulse_new_index_progress_text, progress)

        val textWidth = paint.measureText(text)

        // 计算进度宽度，确保不小于文字宽度+padding
        val progressWidth = width * progress / maxProgress
        // The bar is widened to at least the text width plus 8dp so the label always fits inside
        // it; a progress of 0 still shows a bar that wide.
        val progressWithPadding = if (progressWidth < textWidth + textPadding + textPaddingEnd) {
            textWidth + textPadding + textPaddingEnd
        } else {
            progressWidth
        }


        // 绘制进度条
        progressRect.set(0f, 0f, progressWithPadding, height)
        // The gradient spans from the bar's top-left corner to its bottom-right corner, so the
        // full color range is compressed into whatever width the bar has.
        paint.shader = LinearGradient(0f, 0f, progressWithPadding, height, startColor, endColor, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint)

        // 绘制文字
        paint.shader = null
        paint.color = textColor
        // 垂直居中，水平右侧留出4dp
        val textHeight = -paint.fontMetrics.ascent + paint.fontMetrics.descent

        Log.d("HomePulseNewIndexProgress", "textWidth: $textWidth, textHeight: $textHeight")
        // The text ends textPaddingEnd before the bar's right edge; when the bar was widened, this
        // places it exactly textPadding from the left.
        val textX = progressWithPadding - textWidth - textPaddingEnd // 文字在进度条覆盖区域的右侧
        // The ascent-plus-descent line box is centered in the height, and subtracting descent from
        // its bottom gives the baseline.
        val textY = (height - textHeight) / 2 + textHeight - paint.fontMetrics.descent

        canvas.drawText(text, textX, textY, paint)


    }
}
