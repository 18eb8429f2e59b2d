/*
 * Draws a horizontal bar of four colored BMI ranges, with a triangle above the range that holds
 * the bmi value and a label under each range. The selected range's label takes that range's color.
 * onMeasure fixes the height from the triangle area, the bar and one line of label text. onDraw
 * recomputes every position from the current width on each pass, so bars, triangle and labels all
 * share one segment-width formula. Setting bmi clamps it to the span of the segments and redraws.
 */
package com.velsaren.monitor.feature.measure.back.ui.view

import ai.dordevik.anurasdk.output.Q3.BmiSegment
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.velsaren.monitor.R

class BmiSegmentProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val dp = resources.displayMetrics.density // 方便写图
    private val barHeight = 12f * dp // 色条高度
    private val segmentCorner = 6f * dp // 色条圆角
    private val indicatorWidth = 16f * dp // 三角形宽度
    /**
     * The triangle is drawn from y = 0 down to the bar, so this reserved band is where it lives.
     */
    private val topReserved = barHeight // 顶部留白
    private val indicatorBottomMargin = 2f * dp // 指示器底部距离色条间距
    private val labelTop = segmentCorner // 文案相对色条距离
    private val labelFontSize = 13f * dp // 底部文案字体大小
    private val unselectedLabelColor = Color.parseColor("#999999") // 默认文案颜色

    var bmi: Float = 22f
        set(value) {
            // Out-of-range values are held between the first segment's start and the last segment's
            // end.
            field = value.coerceIn(segments.first().start, segments.last().end)
            invalidate()
        }

    /**
     * The ranges are contiguous, each end equal to the next start. That is why clamping to 0..40
     * and selecting by start alone cover every value.
     */
    private val segments = listOf( // BMI 区间划分
        BmiSegment(0f, 18.5f, Color.parseColor("#598FFF"), context.getString(R.string.aijkjcy_bmi_label_very_thin)), // 偏瘦
        BmiSegment(18.5f, 24f, Color.parseColor("#37C449"), context.getString(R.string.aijkjcy_bmi_label_ideal)), // 理想
        BmiSegment(24f, 28f, Color.parseColor("#FAAF43"), context.getString(R.string.aijkjcy_bmi_label_overweight)), // 偏重
        BmiSegment(28f, 40f, Color.parseColor("#F84242"), context.getString(R.string.aijkjcy_bmi_label_obese)), // 非常重
    )

    private val segmentPaint = Paint(Paint.ANTI_ALIAS_FLAG) // 色条画笔
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { // 三角形指示器画笔
        color = Color.BLACK
        style = Paint.Style.FILL
        pathEffect = CornerPathEffect(3f * dp)
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { // 文案画笔
        textSize = labelFontSize
        typeface = Typeface.DEFAULT_BOLD
    }

    private val segmentRect = RectF()
    private val trianglePath = Path()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val ascent = labelPaint.ascent()
        // ascent is negative, so subtracting it adds the text height above the baseline;
        // labelHeight is the gap under the bar plus the full text height.
        val labelHeight = labelTop - ascent + labelPaint.descent()

        val intrinsicHeight = (topReserved + indicatorBottomMargin + barHeight + labelHeight).toInt()
        val targetHeight = paddingTop + intrinsicHeight + paddingBottom
        // resolveSize uses the wanted height unless the parent caps it or fixes it; the result is
        // then passed on as an exact height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resolveSize(targetHeight, heightMeasureSpec), MeasureSpec.EXACTLY))

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = width.toFloat()
        val barTop = topReserved + indicatorBottomMargin
        val barBottom = barTop + barHeight

        // 计算色条排版位置
        val dividerWidth = 2f * dp
        // The width left after the 2dp gaps is split evenly: at density 1 and width 400, 400 − 3 ×
        // 2 = 394, so each segment is 98.5 wide.
        val segmentWidth = (contentWidth - dividerWidth * (segments.size - 1)) / segments.size
        segments.forEachIndexed { index, segment ->
            val currentX = index * (segmentWidth + dividerWidth)
            segmentPaint.color = segment.color
            segmentRect.set(currentX, barTop, currentX + segmentWidth, barBottom)
            canvas.drawRoundRect(segmentRect, segmentCorner, segmentCorner, segmentPaint)
        }

        //定位选中区间部分
        var selected = segments.indexOfLast { bmi >= it.start }
        // indexOfLast picks the last segment whose start the bmi reaches, so a boundary value such
        // as 24 selects the upper segment. A result of -1 falls back to the first segment.
        if (selected < 0) selected = 0
        // The center of the selected segment, e.g. index 1 at width 400 and density 1: 1 × 100.5 +
        // 49.25 = 149.75.
        val segmentCenter = selected * (segmentWidth + dividerWidth) + segmentWidth / 2f
        // The clamp keeps the whole triangle base inside the view.
        val indicatorCenter = segmentCenter.coerceIn(indicatorWidth / 2f, contentWidth - indicatorWidth / 2f)

        // 绘制三角形指针
        trianglePath.reset()
        // The apex sits on the bar top and the base lies along y = 0, so the triangle points down
        // at the bar.
        trianglePath.moveTo(indicatorCenter, topReserved + indicatorBottomMargin)
        trianglePath.lineTo(indicatorCenter - indicatorWidth / 2f, 0f)
        trianglePath.lineTo(indicatorCenter + indicatorWidth / 2f, 0f)
        // CornerPathEffect on the indicator paint rounds the triangle's corners when it is drawn.
        trianglePath.close()
        canvas.drawPath(trianglePath, indicatorPaint)

        // 计算文案
        val textBaseline = barBottom + labelTop - labelPaint.ascent()
        // Because ascent is negative, this baseline puts the top of the text labelTop below the
        // bar bottom.
        segments.forEachIndexed { index, segment ->
            val startX = index * (segmentWidth + dividerWidth)
            labelPaint.color = if (index == selected) segment.color else unselectedLabelColor
            // Labels are drawn left-aligned from each segment's left edge.
            canvas.drawText(segment.label, startX, textBaseline, labelPaint)
        }
    }
}
